/*
 * Lists saved Blessing entries as color swatches with titles. Tapping or long-pressing the swatch
 * reports the adapter position to an optional listener, and untitled entries get a numbered
 * default name.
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

/** 收藏适配器 */
public class FillLightSaveAdapter extends RecyclerView.Adapter<FillLightSaveAdapter.FillLightSaveViewHolder> {

    public Context context;
    public List<? extends Blessing> items;
    public OnFillLightSaveActionListener listener;

    public FillLightSaveAdapter(Context context, List<? extends Blessing> items) {
        this.context = context;
        this.items = items;
    }

    public void setListener(OnFillLightSaveActionListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public FillLightSaveViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FillLightSaveViewHolder(
                LayoutInflater.from(context).inflate(LayoutIds.itemFillLightSave, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull FillLightSaveViewHolder holder, int position) {
        Blessing item = items.get(position);
        if (item == null) return;

        // getIndex() is used as a packed color int, not a resource id, and painted directly as the
        // swatch background.
        holder.colorView.setBackgroundColor(item.getIndex());

        if (!TextUtils.isEmpty(item.getText())) {
            holder.titleView.setText(item.getText());
        } else {
            // The default title numbers rows from one: position 0 shows 收藏1 and position 4 shows
            // 收藏5. The number follows list position, so it shifts if entries are reordered.
            holder.titleView.setText("收藏" + (position + 1));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    // --- 事件回调 ---
    public interface OnFillLightSaveActionListener {
        void onItemClick(int position, View view);

        void onItemLongClick(int position, View view);
    }

    // --- 内部 ViewHolder 类 ---
    public class FillLightSaveViewHolder extends BaseViewHolder {
        public View colorView;
        public TextView titleView;

        /**
         * The swatch gets both click and long-click handlers; the title view gets neither.
         */
        public FillLightSaveViewHolder(View view) {
            super(view);
            colorView = view.findViewById(ViewIds.colorView);
            titleView = view.findViewById(ViewIds.nameText);

            bindClickListeners(view, ViewIds.colorView);
            bindLongClickListeners(view, ViewIds.colorView);
        }

        @Override
        public void onClick(View v) {
            super.onClick(v);
            if (listener != null) {
                if (v.getId() == ViewIds.colorView) {
                    listener.onItemClick(getAdapterPosition(), v);
                }
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (listener != null) {
                if (v.getId() == ViewIds.colorView) {
                    listener.onItemLongClick(getAdapterPosition(), v);
                    // Returning true consumes the long press, so no ordinary click fires when the
                    // finger lifts.
                    return true;
                }
            }
            // Without a listener, or for other views, the base returns false and the press is left
            // unconsumed.
            return super.onLongClick(v);
        }
    }
}
