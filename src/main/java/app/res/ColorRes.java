package app.res;

import com.dorvovex.app.filllight.R;

// Generated resource identifiers.
public abstract class ColorRes {
    public static int shadow = R.color.shadow;
}
