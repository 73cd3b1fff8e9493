/*
 * Binds each CameraLayoutParams to an item_watermark_template cell and highlights the one whose
 * templateId equals selectedId. A tap on another template selects it and calls onTemplateSelected;
 * a tap on the selected one calls onOverrideChanged with its layoutId and name. Both setters
 * redraw every row through notifyDataSetChanged.
 */
package com.syderia.camera.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.camera.settings.CameraLayoutParams;

import com.syderia.camera.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The watermark-template grid: icon and name of each template, the chosen one marked. A tap on a
 * template chooses it; a tap on the chosen one asks to edit it.
 */
public class WatermarkAdapter extends RecyclerView.Adapter<WatermarkAdapter.Holder> {

    /**
     * The listener's two calls match the two kinds of tap handled in onBindViewHolder.
     */
    public interface OnWatermarkActionListener {
        void onTemplateSelected(CameraLayoutParams template);

        void onOverrideChanged(int layoutId, String name);
    }

    /**
     * A copy of the caller's list, so later changes to that list reach the grid only through
     * setItems.
     */
    private List<CameraLayoutParams> items;
    /**
     * A template id, not a position, so the mark stays on the same template after setItems
     * reorders the list; an id that matches no item leaves none marked.
     */
    private int selectedId;
    private final OnWatermarkActionListener listener;

    public WatermarkAdapter(List<CameraLayoutParams> items, int selectedId, OnWatermarkActionListener listener) {
        this.items = new ArrayList<>(items);
        this.selectedId = selectedId;
        this.listener = listener;
    }

    public void setItems(List<CameraLayoutParams> items) {
        this.items = new ArrayList<>(items);
        notifyDataSetChanged();
    }

    public void setSelectedId(int id) {
        selectedId = id;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_watermark_template, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        CameraLayoutParams item = items.get(position);
        holder.icon.setImageResource(item.iconRes);
        holder.name.setText(item.name);
        boolean selected = item.templateId == selectedId;
        holder.itemView.setBackgroundColor(selected ? Color.parseColor("#FF4081") : Color.TRANSPARENT);
        holder.itemView.setOnClickListener(v -> {
            // Compared with selectedId at tap time, so a cell bound before the selection changed
            // still takes the right branch.
            if (item.templateId == selectedId) {
                listener.onOverrideChanged(item.layoutId, item.name);
            } else {
                // The selection moves before the listener is told, so selectedId already holds the
                // new template when onTemplateSelected runs.
                setSelectedId(item.templateId);
                listener.onTemplateSelected(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;

        Holder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_template_icon);
            name = itemView.findViewById(R.id.tv_template_name);
        }
    }
}
