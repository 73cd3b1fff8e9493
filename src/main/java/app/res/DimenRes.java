/*
 * Dimension ids; gridSpacing refers to the resource fill_grid_spacing.
 */
package app.res;

import com.dorvovex.app.filllight.R;

// Generated resource identifiers.
public abstract class DimenRes {
    public static int dialog_offset_y = R.dimen.dialog_offset_y;
    public static int gridSpacing = R.dimen.fill_grid_spacing;
}
