/*
 * Inserts a gallery row built from MediaStoreHelper's values and streams the bitmap into it as a
 * JPEG at quality 95. On Android Q and later it then clears IS_PENDING. It returns false when the
 * row cannot be made or the write fails.
 */
package util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import app.util2.MediaStoreHelper;

import java.io.OutputStream;

/**
 * Writes a bitmap as a JPEG into the gallery (MediaStore images).
 */
public abstract class ImageSaver {

    public static boolean saveBitmap(Context context, Bitmap bitmap, String baseName) {
        ContentResolver resolver = context.getContentResolver();
        ContentValues values = new MediaStoreHelper(context).imageContentValues(baseName);
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null) return false;
        try (OutputStream out = resolver.openOutputStream(uri)) {
            if (out == null || !bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out)) {
                // Deletes the half-made row so no empty entry is left in the gallery.
                resolver.delete(uri, null, null);
                return false;
            }
        } catch (Exception e) {
            resolver.delete(uri, null, null);
            return false;
        }
        // The IS_PENDING column exists only from Android Q on; setting it to 0 marks the finished
        // image as no longer pending, so other apps can see it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentValues done = new ContentValues();
            done.put(MediaStore.Images.Media.IS_PENDING, 0);
            resolver.update(uri, done, null, null);
        }
        return true;
    }
}
