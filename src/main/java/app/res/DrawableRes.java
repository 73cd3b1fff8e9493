/*
 * Names drawable ids: eight preset colour icons mapped onto img_filter1 through img_filter8, and
 * the left and right arrow-circle icons.
 */
package app.res;

import com.dorvovex.app.filllight.R;

// Generated resource identifiers.
public abstract class DrawableRes {
    /**
     * The colour in each field name is the only thing linking it to its img_filter drawable.
     */
    public static int presetIconPink = R.drawable.img_filter1;
    public static int presetIconPurple = R.drawable.img_filter2;
    public static int presetIconBlue = R.drawable.img_filter3;
    public static int presetIconCyan = R.drawable.img_filter4;
    public static int presetIconWhite = R.drawable.img_filter5;
    public static int presetIconLavender = R.drawable.img_filter6;
    public static int presetIconYellow = R.drawable.img_filter7;
    public static int presetIconOrange = R.drawable.img_filter8;
    public static int dockIconLeft = R.drawable.icon_arrow_left_circle;
    public static int dockIconRight = R.drawable.icon_arrow_right_circle;
}
