package app.ids;

import com.dorvovex.app.filllight.R;

// Generated resource identifiers.
public abstract class StyleableAttrs {
    public static int[] ATTRS = R.styleable.ColorWheel;
    public static int SATURATION = R.styleable.ColorWheel_saturation;
    public static int THUMB_RADIUS = R.styleable.ColorWheel_thumbRadius;
    public static int STROKE_WIDTH = R.styleable.ColorWheel_strokeWidth;
}
