/*
 * Exposes the colorDialog style id as a static field.
 */
package style;

import com.dorvovex.app.filllight.R;

// Generated resource identifiers.
public abstract class StyleIds {
    public static int colorDialog = R.style.colorDialog;
}
