/*
 * Exposes the blink animation id to other packages.
 */
package app.res;

import com.dorvovex.app.filllight.R;

// Generated resource identifiers.
public abstract class AnimRes {
    public static int blink = R.anim.blink;
}
