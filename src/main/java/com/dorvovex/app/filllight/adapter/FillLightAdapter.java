/*
 * Binds Blessing entries into fill-light rows. Each row shows a drawable chosen by the item's
 * level and the item's text, and taps on the icon reach an optional listener with the adapter
 * position.
 */
package com.dorvovex.app.filllight.adapter;

import danmu.Blessing;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.res.LayoutIds;
import app.res.ViewIds;

import java.util.List;

public class FillLightAdapter extends RecyclerView.Adapter<FillLightAdapter.FillLightViewHolder> {

    public Context context;
    public List<? extends Blessing> items;
    public OnFillLightClickListener listener;

    public FillLightAdapter(Context context, List<? extends Blessing> items) {
        this.context = context;
        this.items = items;
    }

    public void setListener(OnFillLightClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public FillLightViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FillLightViewHolder(LayoutInflater.from(context).inflate(LayoutIds.itemFillLight, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull FillLightViewHolder holder, int position) {
        Blessing item = items.get(position);
        // Null entries leave the holder's views untouched.
        if (item == null) return;
        if (!TextUtils.isEmpty(item.getText())) {
            holder.iconView.setVisibility(View.VISIBLE);
            // getLevel() is passed straight to getDrawable as a drawable resource id, so it must
            // name an existing drawable or the lookup throws.
            holder.iconView.setBackground(context.getDrawable(item.getLevel()));
            holder.titleView.setText(item.getText());
        } else {
            // Rows without text hide the icon entirely and show a two-space placeholder title.
            holder.iconView.setVisibility(View.GONE);
            holder.titleView.setText("  ");
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    // --- 事件回调 ---
    public interface OnFillLightClickListener {
        void onItemClick(int position, View view);
    }

    // --- 内部 ViewHolder 类 ---
    public class FillLightViewHolder extends BaseViewHolder {
        public View iconView;
        public TextView titleView;

        /**
         * Only the icon is wired for clicks. The holder is an inner class, so it reads the
         * adapter's current listener when tapped.
         */
        public FillLightViewHolder(View view) {
            super(view);
            iconView = view.findViewById(ViewIds.itemIcon);
            titleView = view.findViewById(ViewIds.nameText);

            bindClickListeners(view, ViewIds.itemIcon);
        }

        @Override
        public void onClick(View v) {
            super.onClick(v);
            if (listener != null) {
                if (v.getId() == ViewIds.itemIcon) {
                    // getAdapterPosition can be RecyclerView.NO_POSITION (-1) if the row is being
                    // removed or not yet laid out, and the listener receives that value unchanged.
                    listener.onItemClick(getAdapterPosition(), v);
                }
            }
        }
    }
}
