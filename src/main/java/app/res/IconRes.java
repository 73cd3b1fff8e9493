package app.res;

import com.dorvovex.app.filllight.R;

// Generated resource identifiers.
public abstract class IconRes {
    public static int iconControlsHidden = R.drawable.icon_controls_hidden;
    public static int iconControlsShown = R.drawable.icon_controls_shown;
    public static int iconSplitOff = R.drawable.icon_split_off;
    public static int iconSplitOn = R.drawable.icon_split_on;
}
