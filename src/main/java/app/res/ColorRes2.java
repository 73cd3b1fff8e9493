package app.res;

import com.dorvovex.app.filllight.R;

// Generated resource identifiers.
public abstract class ColorRes2 {
    public static int slotBackground = R.color.slot_background;
    public static int slotBackgroundSelected = R.color.slot_background_selected;
}
