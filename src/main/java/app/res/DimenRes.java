package app.res;

import com.dorvovex.app.filllight.R;

// Generated resource identifiers.
public abstract class DimenRes {
}
