/*
 * Shows DanmuItem entries as music rows with an icon and title, recolors the title at the selected
 * position, and passes taps on the row layout to an optional listener with the adapter position.
 */
package com.dorvovex.app.filllight.adapter;

import danmu.DanmuItem;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.res.ColorRes;
import app.res.LayoutIds;
import app.res.ViewIds;

import java.util.List;

public class MusicAdapter extends RecyclerView.Adapter<MusicAdapter.MusicViewHolder> {

    public Context context;
    public List<DanmuItem> items;
    public OnMusicClickListener listener;
    /**
     * -1 means nothing is selected. Since binding requires >= 0, negative values never highlight a
     * row.
     */
    public int selectedPosition = -1;

    public MusicAdapter(Context context, List<DanmuItem> items) {
        this.context = context;
        this.items = items;
    }

    public void setListener(OnMusicClickListener listener) {
        this.listener = listener;
    }

    /**
     * 设置当前选中的位置
     * @param position 要选中的位置
     */
    public void setSelectedPosition(int position) {
        // Stores the index only. The highlight moves on screen after the affected rows are
        // rebound, for example via notifyItemChanged on the old and new positions.
        this.selectedPosition = position;
    }

    @NonNull
    @Override
    public MusicViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MusicViewHolder(LayoutInflater.from(context).inflate(LayoutIds.itemMusic, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MusicViewHolder holder, int position) {
        DanmuItem item = items.get(position);
        // A null entry leaves the recycled holder's views as they were.
        if (item == null) return;

        if (!TextUtils.isEmpty(item.getContent())) {
            holder.iconView.setVisibility(View.VISIBLE);
            // getSize() is used here as a drawable resource id, not as a size.
            holder.iconView.setImageDrawable(context.getDrawable(item.getSize()));
            holder.titleView.setText(item.getContent());
        } else {
            holder.iconView.setVisibility(View.GONE);
            // Empty content hides the icon and uses a two-space title placeholder.
            holder.titleView.setText("  ");
        }

        // Setting the normal color in the else branch undoes a highlight that a recycled holder
        // may still carry. With selectedPosition 0, only the first row is colored textSelected.
        if (selectedPosition >= 0 && selectedPosition == position) {
            holder.titleView.setTextColor(context.getColor(ColorRes.textSelected));
        } else {
            holder.titleView.setTextColor(context.getColor(ColorRes.textNormal));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    // --- 事件回调 ---
    public interface OnMusicClickListener {
        void onItemClick(int position, View view);
    }

    // --- 内部 ViewHolder 类 ---
    public class MusicViewHolder extends BaseViewHolder {
        public ImageView iconView;
        public TextView titleView;

        public MusicViewHolder(View view) {
            super(view);
            iconView = view.findViewById(ViewIds.iconImage);
            titleView = view.findViewById(ViewIds.nameText);

            bindClickListeners(view, ViewIds.itemLayout);
        }

        @Override
        public void onClick(View v) {
            super.onClick(v);
            if (listener != null) {
                if (v.getId() == ViewIds.itemLayout) {
                    // The position may be NO_POSITION (-1) when the row is being removed.
                    listener.onItemClick(getAdapterPosition(), v);
                }
            }
        }
    }
}
