package app.res;

import com.dorvovex.app.filllight.R;

// Generated resource identifiers.
public abstract class ColorRes {
    public static int toggle_active = R.color.toggle_active;
    public static int toggle_idle = R.color.toggle_idle;
    public static int shadow = R.color.shadow;
    public static int gold = R.color.gold;
    public static int legend_text = R.color.legend_text;
    public static int accent = R.color.accent;
    public static int text_secondary = R.color.text_secondary;
}
