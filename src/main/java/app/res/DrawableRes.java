package app.res;

import com.dorvovex.app.filllight.R;

// Generated resource identifiers.
public abstract class DrawableRes {
    public static int presetIconPink = R.drawable.preset_icon_pink;
    public static int presetIconPurple = R.drawable.preset_icon_purple;
    public static int presetIconBlue = R.drawable.preset_icon_blue;
    public static int presetIconCyan = R.drawable.preset_icon_cyan;
    public static int presetIconWhite = R.drawable.preset_icon_white;
    public static int presetIconLavender = R.drawable.preset_icon_lavender;
    public static int presetIconYellow = R.drawable.preset_icon_yellow;
    public static int presetIconOrange = R.drawable.preset_icon_orange;
    public static int dockIconLeft = R.drawable.dock_icon_left;
    public static int dockIconRight = R.drawable.dock_icon_right;
}
