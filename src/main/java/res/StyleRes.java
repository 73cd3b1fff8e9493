/*
 * Exposes the bottom sheet and dialog theme style ids as static fields.
 */
package res;

import com.dorvovex.app.filllight.R;

// Generated resource identifiers.
public abstract class StyleRes {
    public static int BottomSheetTheme = R.style.BottomSheetTheme;
    public static int DialogTheme = R.style.DialogTheme;
}
