/*
 * Base row holder that registers itself as the click and long-click handler on chosen child views.
 * Subclasses call the bind methods in their constructors, override the handlers and branch on the
 * view id.
 */
package com.dorvovex.app.filllight.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

    public BaseViewHolder(View view) {
        super(view);
    }

    /**
     * Each id must resolve to a child of view; a null or empty id list registers nothing.
     */
    public void bindClickListeners(View view, int... ids) {
        if (ids != null && ids.length > 0) {
            for (int id : ids) {
                view.findViewById(id).setOnClickListener(this);
            }
        }
    }

    public void bindLongClickListeners(View view, int... ids) {
        if (ids != null && ids.length > 0) {
            for (int id : ids) {
                view.findViewById(id).setOnLongClickListener(this);
            }
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public boolean onLongClick(View v) {
        return false;
    }
}
