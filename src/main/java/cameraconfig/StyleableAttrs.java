package cameraconfig;

import com.dorvovex.app.filllight.R;

// Generated resource identifiers.
public abstract class StyleableAttrs {
}
