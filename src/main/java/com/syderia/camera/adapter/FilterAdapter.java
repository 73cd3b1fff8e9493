/*
 * Binds each CameraOptionSpec to an item_filter row, takes the thumbnail from ICONS by position,
 * and colours the row whose position equals selected. A tap moves selected to the tapped row,
 * rebinds the old and the new row so only one stays marked, then passes the filter to the
 * listener. The selection lives only here, as a position that starts at the first row.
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

import app.camera.settings.CameraOptionSpec;

import com.syderia.camera.R;

import java.util.List;

/**
 * The photo editor's filter row: a thumbnail and name per filter, the chosen one marked.
 */
public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.Holder> {

    public interface OnFilterSelectedListener {
        void onFilterSelected(CameraOptionSpec filter);
    }

    /**
     * Seven thumbnails; positions past them wrap, so the eighth filter (position 7, 7 % 7 = 0)
     * shows filter_1 again.
     */
    private static final int[] ICONS = {R.drawable.filter_1, R.drawable.filter_2, R.drawable.filter_3,
            R.drawable.filter_4, R.drawable.filter_5, R.drawable.filter_6, R.drawable.filter_7};

    private final List<CameraOptionSpec> filters;
    private final OnFilterSelectedListener listener;
    /**
     * A position in filters; 0 marks the first filter before any tap.
     */
    private int selected = 0;

    public FilterAdapter(List<CameraOptionSpec> filters, OnFilterSelectedListener listener) {
        this.filters = filters;
        this.listener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        CameraOptionSpec filter = filters.get(position);
        holder.icon.setImageResource(ICONS[position % ICONS.length]);
        holder.label.setText(filter.name);
        holder.label.setTextColor(position == selected ? 0xFF2196F3 : 0xFF333333);
        holder.icon.setBackgroundColor(position == selected ? Color.parseColor("#FF4081") : Color.TRANSPARENT);
        holder.itemView.setOnClickListener(v -> {
            int previous = selected;
            // getAdapterPosition gives the row's position now, not the position seen when this
            // listener was bound.
            selected = holder.getAdapterPosition();
            // Both calls are needed: the old row loses its marking and the new one gains it.
            // Tapping the already chosen row rebinds it twice and still calls the listener.
            notifyItemChanged(previous);
            notifyItemChanged(selected);
            listener.onFilterSelected(filter);
        });
    }

    @Override
    public int getItemCount() {
        return filters.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView label;

        Holder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iconView);
            label = itemView.findViewById(R.id.labelView);
        }
    }
}
