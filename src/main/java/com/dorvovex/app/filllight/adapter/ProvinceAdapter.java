/*
 * Lists ProvinceItem names in the shared region row layout and hands the tapped item to an
 * optional listener. Unlike the country list, no row is ever marked.
 */
package com.dorvovex.app.filllight.adapter;

import danmu.ProvinceItem;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.res.LayoutIds;
import app.res.ViewIds;

import java.util.List;

public class ProvinceAdapter extends RecyclerView.Adapter<ProvinceAdapter.ProvinceViewHolder> {

    public List<ProvinceItem> provinces;
    public OnProvinceClickListener listener;

    public interface OnProvinceClickListener {
        void onProvinceClick(ProvinceItem province);
    }

    public ProvinceAdapter(List<ProvinceItem> provinces) {
        this.provinces = provinces;
    }

    public void setListener(OnProvinceClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ProvinceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.itemRegion, parent, false);
        return new ProvinceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ProvinceViewHolder holder, int position) {
        ProvinceItem item = provinces.get(position);
        holder.nameView.setText(item.getName());
        // The layout's check view is reused as a badge and hidden on every bind; as INVISIBLE it
        // keeps its space.
        holder.badgeView.setVisibility(View.INVISIBLE);
        // The lambda is replaced on each bind, so a recycled holder reports its current item. The
        // listener is looked up at tap time, so it may be set after binding.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onProvinceClick(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return provinces.size();
    }

    public static class ProvinceViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public TextView badgeView;

        public ProvinceViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(ViewIds.nameText);
            // Looks up the same ids as the country row, since both adapters inflate
            // LayoutIds.itemRegion.
            badgeView = itemView.findViewById(ViewIds.checkText);
        }
    }
}
