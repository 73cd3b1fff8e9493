/*
 * Holds the layout settings for one camera template in public, mutable fields that are stored
 * without any checks. The three constructors differ only in how many of gravity and margin the
 * caller supplies.
 */
package app.camera.settings;

import android.view.Gravity;

public class CameraLayoutParams {
   public int iconRes;
   public String category;
   public int gravity;
   public int height;
   public String name;
   public int layoutId;
   public int margin;
   public int templateId;

   /**
    * Gravity defaults to BOTTOM | START, and margin defaults to 10.
    */
   public CameraLayoutParams(int templateId, int height, String name, int layoutId, int iconRes, String category) {
      // Gravity values are OR-ed bit flags from android.view.Gravity. BOTTOM | START pins the view
      // to the bottom edge on the leading side, which is the left side in left-to-right layouts.
      this.gravity = Gravity.BOTTOM | Gravity.START;
      this.margin = 10;
      this.templateId = templateId;
      this.height = height;
      this.name = name;
      this.layoutId = layoutId;
      this.iconRes = iconRes;
      this.category = category;
   }

   /**
    * Takes gravity from the caller but still fixes margin at 10.
    */
   public CameraLayoutParams(int templateId, int height, String name, int layoutId, int iconRes, String category, int gravity) {
      this.margin = 10;
      this.templateId = templateId;
      this.height = height;
      this.name = name;
      this.layoutId = layoutId;
      this.iconRes = iconRes;
      this.category = category;
      this.gravity = gravity;
   }

   /**
    * The only constructor that sets every field from its arguments.
    */
   public CameraLayoutParams(int templateId, int height, String name, int layoutId, int iconRes, String category, int gravity, int margin) {
      this.templateId = templateId;
      this.height = height;
      this.name = name;
      this.layoutId = layoutId;
      this.iconRes = iconRes;
      this.category = category;
      this.gravity = gravity;
      this.margin = margin;
   }
}
