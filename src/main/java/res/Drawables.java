package res;

import com.dorvovex.app.filllight.R;

// Generated resource identifiers.
public abstract class Drawables {
}
