/*
 * Index of the customFactory attribute within the CustomFactoryLoader styleable array.
 */
package cameraconfig;

import com.dorvovex.app.filllight.R;

// Generated resource identifiers.
public abstract class StyleableAttrs {
    public static int customFactory = R.styleable.CustomFactoryLoader_customFactory;
}
