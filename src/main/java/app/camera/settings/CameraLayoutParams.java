package app.camera.settings;

import android.view.Gravity;

public class CameraLayoutParams {
   public int textSize;
   public String text;
   public int gravity;
   public int height;
   public String label;
   public int iconRes;
   public int margin;
   public int width;

   /**
    * Gravity defaults to BOTTOM | START, and margin defaults to 10.
    */
   public CameraLayoutParams(int width, int height, String label, int iconRes, int textSize, String text) {
      this.gravity = Gravity.BOTTOM | Gravity.START;
      this.margin = 10;
      this.width = width;
      this.height = height;
      this.label = label;
      this.iconRes = iconRes;
      this.textSize = textSize;
      this.text = text;
   }

   /**
    * Gravity is explicit here, but margin still defaults to 10.
    */
   public CameraLayoutParams(int width, int height, String label, int iconRes, int textSize, String text, int gravity) {
      this.margin = 10;
      this.width = width;
      this.height = height;
      this.label = label;
      this.iconRes = iconRes;
      this.textSize = textSize;
      this.text = text;
      this.gravity = gravity;
   }

   /**
    * Every field is supplied, so nothing is defaulted.
    */
   public CameraLayoutParams(int width, int height, String label, int iconRes, int textSize, String text, int gravity, int margin) {
      this.width = width;
      this.height = height;
      this.label = label;
      this.iconRes = iconRes;
      this.textSize = textSize;
      this.text = text;
      this.gravity = gravity;
      this.margin = margin;
   }
}
