/*
 * Shows a list of CountryItem rows in the shared region layout, marks checked entries with a
 * visible check view, and passes the tapped item to an optional listener.
 */
package com.dorvovex.app.filllight.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.res.LayoutIds;
import app.res.ViewIds;
import danmu.CountryItem;

import java.util.List;

public class CountryAdapter extends RecyclerView.Adapter<CountryAdapter.CountryViewHolder> {

    /**
     * The list is held by reference, not copied, so callers that change it must notify the adapter
     * themselves.
     */
    public List<CountryItem> countries;
    public OnCountryClickListener listener;

    public interface OnCountryClickListener {
        void onCountryClick(CountryItem country);
    }

    public CountryAdapter(List<CountryItem> countries) {
        this.countries = countries;
    }

    public void setListener(OnCountryClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public CountryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.itemRegion, parent, false);
        return new CountryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CountryViewHolder holder, int position) {
        CountryItem item = countries.get(position);
        holder.nameView.setText(item.getName());
        if (item.isChecked()) {
            holder.checkView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the check view's layout space. The explicit reset is needed because
            // a recycled holder keeps the previous row's visibility.
            holder.checkView.setVisibility(View.INVISIBLE);
        }
        // Each bind creates a fresh lambda that captures this row's item, so a recycled holder
        // reports the item it now shows. The listener is read at tap time, so setting it later
        // still takes effect.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onCountryClick(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return countries.size();
    }

    public static class CountryViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public TextView checkView;

        public CountryViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(ViewIds.nameText);
            checkView = itemView.findViewById(ViewIds.checkText);
        }
    }
}
