/*
 * Exposes the colour picker image's drawable id as a static field.
 */
package res;

import com.dorvovex.app.filllight.R;

// Generated resource identifiers.
public abstract class Drawables {
    public static int colorPickerImage = R.drawable.color_picker_image;
}
