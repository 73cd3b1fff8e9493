/*
 * Holds the ids of the app's dialog styles: themes such as LedScrollDialogTheme and
 * FullWidthDialogTheme, and window animations such as DialogBottomAnimation.
 */
package app.res;

import com.dorvovex.app.filllight.R;

// Generated resource identifiers.
public abstract class StyleRes {
    public static int LedScrollDialogTheme = R.style.LedScrollDialogTheme;
    public static int LedScrollDialogAnimation = R.style.LedScrollDialogAnimation;
    public static int FullWidthDialogTheme = R.style.FullWidthDialogTheme;
    public static int DialogBottomAnimation = R.style.DialogBottomAnimation;
    public static int dialog_style = R.style.dialog_style;
    public static int dialog = R.style.dialog;
    public static int flashlight_dialog = R.style.flashlight_dialog;
}
