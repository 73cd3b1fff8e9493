/*
 * Mipmap ids for two toggles. Controls hidden and shown use ic_toggle_off and ic_toggle_on; split
 * off and on use ic_palette and icon_color_end.
 */
package app.res;

import com.dorvovex.app.filllight.R;

// Generated resource identifiers.
public abstract class IconRes {
    public static int iconControlsHidden = R.mipmap.ic_toggle_off;
    public static int iconControlsShown = R.mipmap.ic_toggle_on;
    public static int iconSplitOff = R.mipmap.ic_palette;
    public static int iconSplitOn = R.mipmap.icon_color_end;
}
