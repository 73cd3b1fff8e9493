package app.res;

import com.dorvovex.app.filllight.R;

// Generated resource identifiers.
public abstract class ColorRes {
    public static int toggle_active = R.color.toggle_active;
    public static int toggle_idle = R.color.toggle_idle;
    public static int shadow = R.color.shadow;
}
