/*
 * Binds EditItem rows to item_edit_watermark views: title, value, and a switch for the label's
 * visibility. Flipping the switch writes visible back into the item and reports its key through
 * onToggle; tapping a row whose item is editable reports the whole item through onInfoClick. The
 * list is used as given, not copied.
 */
package com.syderia.camera.manager.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.syderia.camera.R;

import java.util.List;

import model.EditItem;

/**
 * The watermark editor's list: per label its title, its text and a shown/hidden switch. A tap on
 * an editable row asks to edit its text.
 */
public class EditAdapter extends RecyclerView.Adapter<EditAdapter.Holder> {

    public interface OnEditActionListener {
        void onToggle(String key, boolean isChecked);

        void onInfoClick(EditItem item);
    }

    private final List<EditItem> items;
    private final OnEditActionListener listener;

    public EditAdapter(List<EditItem> items, OnEditActionListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_edit_watermark, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        EditItem item = items.get(position);
        holder.title.setText(item.title);
        holder.value.setText(item.value);
        // The old listener is removed before setChecked; otherwise a recycled holder would report
        // the previous item while being set to this item's state.
        holder.visible.setOnCheckedChangeListener(null);
        holder.visible.setChecked(item.visible);
        holder.visible.setOnCheckedChangeListener((button, checked) -> {
            // The item changes in place, so a later rebind of this row shows the new state.
            item.visible = checked;
            listener.onToggle(item.key, checked);
        });
        // null clears a click listener left by a recycled editable row, so taps on non-editable
        // rows do nothing.
        holder.itemView.setOnClickListener(item.editable ? v -> listener.onInfoClick(item) : null);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView value;
        final CompoundButton visible;

        Holder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_item_title);
            value = itemView.findViewById(R.id.tv_item_value);
            visible = itemView.findViewById(R.id.sw_item_visible);
        }
    }
}
