/*
 * A FrameLayout that keeps at most one child per integer id. setOverlayView swaps in a view built
 * by a ViewFactory, and positionView moves the stored view onto a point.
 */
package app.overlay;

import android.content.Context;
import android.graphics.PointF;
import android.view.View;
import android.widget.FrameLayout;

import java.util.HashMap;

public class ViewOverlay extends FrameLayout {
   public final HashMap viewsById = new HashMap();

   public ViewOverlay(Context context) {
      super(context);
   }

   public void positionView(int viewId, PointF[] points) {
      View view = (View)this.viewsById.get(viewId);
      if(view == null) {
         return;
      }

      view.clearAnimation();
      // Only id 1 is repositioned; for any other id, positionView just clears animations.
      if(viewId == 1) {
         // Center the view on the first point.
         PointF point = points[0];
         // Subtracting half the size centres the view on the point, and the int cast truncates.
         // For example, x = 105.7 with width 50 gives 105.7 - 25 = 80.7, which becomes 80.
         float translationX = (float)((int)(point.x - (float)(view.getWidth() / 2)));
         float translationY = (float)((int)(point.y - (float)(view.getHeight() / 2)));
         view.setTranslationX(translationX);
         view.setTranslationY(translationY);
      }

   }

   public void setOverlayView(int viewId, ViewFactory factory) {
      View oldView = (View)this.viewsById.get(viewId);
      if(oldView != null) {
         this.removeView(oldView);
      }

      // With a null factory, the old view is taken out of the layout and nothing is added.
      if(factory == null) {
         return;
      } else {
         View newView = factory.createView(this.getContext(), this);
         if(newView != null) {
            this.viewsById.put(viewId, newView);
            this.addView(newView);
         }

      }
   }
}
