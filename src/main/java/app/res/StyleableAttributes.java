/*
 * Lists the neonTextView attributes. neonTextView is the array to obtain styled attributes with,
 * and each int below is one attribute's index in that array.
 */
package app.res;

import com.dorvovex.app.filllight.R;

// Generated resource identifiers.
public abstract class StyleableAttributes {
    public static int[] neonTextView = R.styleable.neonTextView;
    public static int shadowColor = R.styleable.neonTextView_shadowColor;
    public static int shadowRadius = R.styleable.neonTextView_shadowRadius;
    public static int shadowDx = R.styleable.neonTextView_shadowDx;
    public static int shadowDy = R.styleable.neonTextView_shadowDy;
    public static int drawShadow = R.styleable.neonTextView_drawShadow;
}
