/*
 * Maps custom view attributes to their generated R identifiers. ATTRS and SPLIT_VIEW are the
 * attribute arrays to obtain styled attributes with, and each int field is one attribute's index
 * within its array.
 */
package app.ids;

import com.dorvovex.app.filllight.R;

// Generated resource identifiers.
public abstract class StyleableAttrs {
    public static int[] ATTRS = R.styleable.ColorWheel;
    /**
     * These three index into ATTRS. The fields from TOUCH_AREA_HEIGHT onward index into
     * SPLIT_VIEW.
     */
    public static int SATURATION = R.styleable.ColorWheel_cw_wheelSaturation;
    public static int THUMB_RADIUS = R.styleable.ColorWheel_cw_thumbRadius;
    public static int STROKE_WIDTH = R.styleable.ColorWheel_cw_thumbStrokeWidth;
    public static int[] SPLIT_VIEW = R.styleable.CustomSplitView;
    public static int TOUCH_AREA_HEIGHT = R.styleable.CustomSplitView_sv_touchAreaHeight;
    public static int TOUCH_AREA_HEIGHT_OVERRIDE = R.styleable.CustomSplitView_sv_touchAreaHeightOverride;
    public static int VISUAL_DIVIDER_HEIGHT = R.styleable.CustomSplitView_sv_visualDividerHeight;
    public static int MIN_HEIGHT = R.styleable.CustomSplitView_sv_minPaneHeight;
    public static int TOP_COLOR = R.styleable.CustomSplitView_sv_topColor;
    public static int BOTTOM_COLOR = R.styleable.CustomSplitView_sv_bottomColor;
    public static int DIVIDER_COLOR = R.styleable.CustomSplitView_sv_splitDividerColor;
    public static int HANDLE_COLOR = R.styleable.CustomSplitView_sv_handleColor;
}
