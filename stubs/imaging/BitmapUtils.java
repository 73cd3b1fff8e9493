// Stand-in for the EasyPhotos library's bitmap helper (the library is not served): frees a bitmap.
package imaging;

import android.graphics.Bitmap;

public final class BitmapUtils {
  public static void recycle(Bitmap bitmap) {
    if (bitmap != null && !bitmap.isRecycled()) {
      bitmap.recycle();
    }
  }
}
