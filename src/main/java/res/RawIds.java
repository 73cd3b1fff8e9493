/*
 * Exposes the incense sound's raw resource id as a static field.
 */
package res;

import com.dorvovex.app.filllight.R;

// Generated resource identifiers.
public abstract class RawIds {
    public static int incenseSound = R.raw.incense_sound;
}
