/*
 * Renders a merit ranking. The first three positions use a top layout that can show a medal image,
 * and later positions use a plain layout with a zero-padded rank. Both layouts show the name and a
 * score shortened with unit suffixes by formatCount. getItemViewType picks the type from position
 * alone, onCreateViewHolder inflates the matching layout, and onBindViewHolder dispatches to that
 * holder's bind.
 */
package com.dorvovex.app.filllight.adapter;

import danmu.MeritRankItem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.res.LayoutIds;
import app.res.StringRes;
import app.res.ViewIds;

import java.util.List;

public class MeritRankAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    
    public List<MeritRankItem> items;
    public Context context;

    public MeritRankAdapter(List<MeritRankItem> items,Context context) {
        this.items = items;
        this.context = context;
    }
    
    /**
     * Swaps in the new list by reference and rebinds every row. newItems must not be null, since
     * getItemCount calls size on it.
     */
    public void updateItems(List<MeritRankItem> newItems) {
        this.items = newItems;
        notifyDataSetChanged();
    }
    
    @Override
    public int getItemCount() {
        return items.size();
    }
    
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MeritRankItem item = items.get(position);
        // The instanceof checks mirror the two holder types made in onCreateViewHolder.
        if (holder instanceof TopRankViewHolder) {
            ((TopRankViewHolder) holder).bind(item);
        } else if (holder instanceof RankViewHolder) {
            ((RankViewHolder) holder).bind(item);
        }
    }
    
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType 0 comes from getItemViewType for positions 0 to 2; any other value gets the
        // plain layout.
        if (viewType == 0) { // TOP3
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(LayoutIds.itemMeritRankTop, parent, false);
            return new TopRankViewHolder(view);
        } else { // 普通排名
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(LayoutIds.itemMeritRank, parent, false);
            return new RankViewHolder(view);
        }
    }

    /**
     * Position decides the layout, not the item's rank value, so the first three list entries get
     * the top layout whatever ranks they hold.
     */
    @Override
    public int getItemViewType(int position) {
        // 前3名使用不同的布局
        return position < 3 ? 0 : 1;
    }
    
    public static class TopRankViewHolder extends RecyclerView.ViewHolder {
        public ImageView medalView;
        public TextView rankView;
        public TextView nameView;
        public TextView scoreView;
        
        public TopRankViewHolder(@NonNull View itemView) {
            super(itemView);
            medalView = itemView.findViewById(ViewIds.medalImage);
            rankView = itemView.findViewById(ViewIds.rankText);
            nameView = itemView.findViewById(ViewIds.nameText);
            scoreView = itemView.findViewById(ViewIds.scoreText);
        }
        
        public void bind(MeritRankItem item) {
            // 设置奖牌或排名
            if (item.getMedal() != 0) {
                // A non-zero medal is treated as an image resource id and replaces the rank text;
                // zero falls back to the numeric rank.
                medalView.setImageResource(item.getMedal());
                medalView.setVisibility(View.VISIBLE);
                rankView.setVisibility(View.GONE);
            } else {
                medalView.setVisibility(View.GONE);
                rankView.setVisibility(View.VISIBLE);
                rankView.setText(String.valueOf(item.getRank()));
            }
            
            // 设置名称
            nameView.setText(item.getName());
            
            // 设置分数
            scoreView.setText(formatScore(item.getScore(),itemView.getContext()));
        }
    }
    
    public static class RankViewHolder extends RecyclerView.ViewHolder {
        public TextView rankView;
        public TextView nameView;
        public TextView scoreView;
        
        public RankViewHolder(@NonNull View itemView) {
            super(itemView);
            rankView = itemView.findViewById(ViewIds.rankText);
            nameView = itemView.findViewById(ViewIds.nameText);
            scoreView = itemView.findViewById(ViewIds.scoreText);
        }
        
        /**
         * %02d pads the rank to two digits: rank 4 shows 04, rank 12 shows 12, and rank 123 stays
         * 123.
         */
        public void bind(MeritRankItem item) {
            // 设置排名（格式化为两位数）
            rankView.setText(String.format("%02d", item.getRank()));
            
            // 设置名称
            nameView.setText(item.getName());
            
            // 设置分数
            scoreView.setText(formatScore(item.getScore(),itemView.getContext()));
        }
    }
    
    /**
     * 格式化功德数量
     */
    public static String formatScore(long score, Context context) {
        return formatCount(score,context);
    }

    /**
     * Checks thresholds from largest to smallest, so each count takes the biggest unit it reaches,
     * is divided by that unit and keeps two decimals. For example, 123456 gives 12.35 plus the
     * unitTenThousand string and 1500 gives 1.50 plus unitThousand. 999 and negative counts are
     * returned as plain digits. String.format uses the default locale, so the decimal separator
     * can vary.
     */
    public static String formatCount(long count, Context context) {
        if (count >= 10000000000000000L) {
            return String.format("%.2f%s", count / 10000000000000000.0,context.getString(StringRes.unitTenQuadrillion));
        }
        if (count >= 10000000000000L) {
            return String.format("%.2f%s", count / 10000000000000.0,context.getString(StringRes.unitTenTrillion));
        }
        if (count >= 100000000L) {
            return String.format("%.2f%s", count / 100000000.0,context.getString(StringRes.unitHundredMillion));
        }
        if (count >= 10000L) {
            return String.format("%.2f%s", count / 10000.0,context.getString(StringRes.unitTenThousand));
        }
        if (count >= 1000L) {
            return String.format("%.2f%s", count / 1000.0,context.getString(StringRes.unitThousand));
        }
        return String.valueOf(count);
    }
}
