/*
 * Collects colour resource ids for other packages. The values are ids to resolve through a lookup
 * such as ContextCompat.getColor, not colour values themselves.
 */
package app.res;

import com.dorvovex.app.filllight.R;

// Generated resource identifiers.
public abstract class ColorRes {
    public static int toggle_active = R.color.toggle_active;
    public static int toggle_idle = R.color.toggle_idle;
    public static int gold = R.color.gold;
    public static int legend_text = R.color.legend_text;
    public static int accent = R.color.accent;
    public static int text_secondary = R.color.text_secondary;
    public static int shadow = R.color.shadow;
    public static int rapid_active = com.dorvovex.app.filllight.R.color.rapid_active;
    public static int rapid_idle = com.dorvovex.app.filllight.R.color.rapid_idle;
    public static int textNormal = com.dorvovex.app.filllight.R.color.textNormal;
    public static int textSelected = com.dorvovex.app.filllight.R.color.textSelected;
    /**
     * defaultLight refers to the resource fill_default_light.
     */
    public static int defaultLight = R.color.fill_default_light;
}
