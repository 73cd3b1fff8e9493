/*
 * Builds a view for ViewOverlay, which supplies the context and parent.
 */
package app.overlay;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public interface ViewFactory {
    View createView(Context context, ViewGroup viewGroup);
}
