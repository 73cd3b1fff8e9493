/*
 * Checks for and requests the storage permission used to read videos. Both methods pick the same
 * permission for the running API level, so the permission requestStoragePermission asks for is the
 * one hasStoragePermission later checks.
 */
package videoplayer;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public abstract class StoragePermissions {
   public static boolean hasStoragePermission(Context context) {
      // From API 33, video access is checked with READ_MEDIA_VIDEO instead of
      // READ_EXTERNAL_STORAGE.
      return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? ContextCompat.checkSelfPermission(context, "android.permission.READ_MEDIA_VIDEO") == PackageManager.PERMISSION_GRANTED : ContextCompat.checkSelfPermission(context, "android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED;
   }

   public static void requestStoragePermission(Activity activity) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
         // Request code 101 comes back to the activity's permission result callback. The request
         // is asynchronous, so this method returns before the user answers.
         ActivityCompat.requestPermissions(activity, new String[]{"android.permission.READ_MEDIA_VIDEO"}, 101);
      } else {
         ActivityCompat.requestPermissions(activity, new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 101);
      }
   }
}
