/*
 * Adds even spacing around the items of a RecyclerView grid, choosing each item's column from its
 * adapter position modulo spanCount.
 */
package com.dorvovex.app.filllight.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    public final int spanCount;
    public final int spacing;
    public final boolean includeEdge;

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int itemPosition = parent.getChildAdapterPosition(view);
        // Items with no adapter position get no offsets.
        if (itemPosition == RecyclerView.NO_POSITION) {
            return;
        }

        int column = itemPosition % spanCount;

        if (includeEdge) {
            // Spacing is applied to both sides of the grid.
            outRect.left = spacing - column * spacing / spanCount;
            // Example with spanCount 3 and spacing 30: the columns get left/right of 30/10, 20/20
            // and 10/30, so every gap, and each outer edge, is 30.
            outRect.right = (column + 1) * spacing / spanCount;
            // Only the first row gets top spacing; every item gets bottom spacing.
            if (itemPosition < spanCount) {
                outRect.top = spacing;
            }
            outRect.bottom = spacing; // item bottom
        } else {
            // Spacing is applied only between items, not at the grid edges.
            outRect.left = column * spacing / spanCount;
            // Example with spanCount 3 and spacing 30: the columns get left/right of 0/20, 10/10
            // and 20/0, so the inner gaps are 30 and the grid edges 0.
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            // Every row except the first gets top spacing, so nothing is added above the grid.
            if (itemPosition >= spanCount) {
                outRect.top = spacing; // item top
            }
        }
    }
}
