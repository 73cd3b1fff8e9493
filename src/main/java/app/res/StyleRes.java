package app.res;

import com.dorvovex.app.filllight.R;

// Generated resource identifiers.
public abstract class StyleRes {
    public static int dialog = R.style.dialog;
    public static int flashlight_dialog = R.style.flashlight_dialog;
}
