package app.res;

import com.dorvovex.app.filllight.R;

// Generated resource identifiers.
public abstract class StyleRes {
    public static int dialog_style = R.style.dialog_style;
    public static int dialog = R.style.dialog;
}
