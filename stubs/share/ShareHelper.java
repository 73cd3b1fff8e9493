// Stand-in for the EasyPhotos library's share helper (the library is not served): saves the image to
// the gallery (MediaStore) and hands it to the system share sheet.
package share;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import imaging.StickerCollection;

import java.io.OutputStream;

/**
 * Writes the bitmap into the gallery as a PNG and opens the share chooser; the sticker list is not
 * used, and a failed write shares only the text.
 */
public final class ShareHelper {
  public static void share(Activity activity, String shareTips, String fileName, Bitmap bitmap,
      boolean withImage, StickerCollection stickers) {
    Intent send = new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_TEXT, shareTips);
    send.setType("text/plain");
    if (withImage) {
      ContentValues values = new ContentValues();
      values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName + ".png");
      values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
      Uri uri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
      if (uri != null) {
        try (OutputStream out = activity.getContentResolver().openOutputStream(uri)) {
          bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
          uri = null;
        }
      }
      if (uri != null) {
        send.setType("image/png").putExtra(Intent.EXTRA_STREAM, uri);
        send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
      }
    }
    activity.startActivity(Intent.createChooser(send, shareTips));
  }
}
