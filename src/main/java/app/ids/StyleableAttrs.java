package app.ids;

import com.dorvovex.app.filllight.R;

// Generated resource identifiers.
public abstract class StyleableAttrs {
}
