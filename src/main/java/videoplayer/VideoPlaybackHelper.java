/*
 * Opens a video in an external player. startVideoPlayback checks the storage permission, and
 * resolveVideoUri turns a content or file URI into a MediaStore or FileProvider URI.
 * createViewIntent then builds a VIEW intent and grants read access to every activity that can
 * handle it, and the intent is started. Failures end in a toast, a permission request or the app
 * settings screen. A SecurityException from starting the activity can re-enter through playVideo,
 * which maps the URI by its id before starting again. Each lookup closes its cursor in a finally
 * block and logs query errors instead of throwing them.
 */
package videoplayer;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.Iterator;

public abstract class VideoPlaybackHelper {
   public static Uri getVideoUriForFile(Context context, File videoFile) {
      String[] projection = new String[]{"_id"};
      String selection = "_data = ?";
      // Matches the file's absolute path against MediaStore's _data column. The first match's _id,
      // for example 42, is appended to the external video content URI.
      String[] selectionArgs = new String[]{videoFile.getAbsolutePath()};

      try {
         Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, null);
         Throwable failure = null;

         try {
            // A null cursor or an empty result falls through to the FileProvider branch, as does
            // any query exception, which is only logged.
            if (cursor != null) {
               if (cursor.moveToFirst()) {
                  return ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, cursor.getLong(cursor.getColumnIndexOrThrow("_id")));
               }
            }
         } catch (Throwable t) {
            // The original error is rethrown, and any failure from close is attached to it as
            // suppressed so it cannot hide that error; the outer catch then logs it.
            failure = t;
            throw t;
         } finally {
            if (cursor != null) {
               if (failure != null) {
                  try {
                     cursor.close();
                  } catch (Throwable closeError) {
                     failure.addSuppressed(closeError);
                  }
               } else {
                  cursor.close();
               }
            }

         }
      } catch (Exception e) {
         Log.e("VideoPlayer", "查询文件对应的MediaStore条目失败", e);
      }

      // Not indexed by MediaStore: share the file through the app's FileProvider.
      try {
         // The authority is the package name plus ".fileprovider". getUriForFile throws when the
         // file is outside that provider's configured paths, and null is returned in that case.
         return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", videoFile);
      } catch (Exception e) {
         Log.e("VideoPlayer", "FileProvider生成URI失败", e);
         return null;
      }
   }

   public static Intent createViewIntent(Context context, Uri dataUri, String mime) {
      Intent intent = new Intent("android.intent.action.VIEW");
      intent.setDataAndType(dataUri, mime);
      // Grants read access on the data URI to the receiving activity.
      intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
      // Write access is added only on API 24 and below.
      if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {
         intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
      }

      // Besides the intent flag, each matching package gets an explicit read grant. The matches
      // are computed from this intent, so its data and type must already be set, as they are
      // above.
      grantUriToApps(context, intent, dataUri);
      return intent;
   }

   public static Uri resolveVideoUri(Context context, Uri dataUri) {
      // A content URI that returns at least one row is returned unchanged. Otherwise its numeric
      // last segment is mapped to MediaStore; for example, a URI ending in /7 becomes the external
      // video URI with 7 appended.
      if (dataUri.getScheme().equals("content")) {
         contentLookup: {
            try {
               Cursor cursor = context.getContentResolver().query(dataUri, new String[]{"_id"}, null, null, null);
               Throwable failure = null;

               try {
                  if (cursor != null && cursor.moveToFirst()) {
                     return dataUri;
                  }
               } catch (Throwable t) {
                  failure = t;
                  throw t;
               } finally {
                  if (cursor != null) {
                     if (failure != null) {
                        try {
                           cursor.close();
                        } catch (Throwable closeError) {
                           failure.addSuppressed(closeError);
                        }
                     } else {
                        cursor.close();
                     }
                  }

               }
            } catch (Exception e) {
               Log.e("VideoPlayer", "查询MediaStore失败", e);
            }

            String lastPathSegment = dataUri.getLastPathSegment();

            try {
               long videoId = Long.parseLong(lastPathSegment);
               return ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, videoId);
            } catch (NumberFormatException e) {
               Log.e("VideoPlayer", "无法从URI提取视频ID: " + lastPathSegment);
               // A non-numeric last segment breaks out of the labeled block. Because the scheme is
               // content and not file, the method then returns null.
               break contentLookup;
            }
         }
      }

      if (dataUri.getScheme().equals("file")) {
         // File URIs go through getVideoUriForFile, so the result may be a MediaStore URI, a
         // FileProvider URI or null.
         return getVideoUriForFile(context, new File(dataUri.getPath()));
      } else {
         return null;
      }
   }

   // Maps a URI to a MediaStore video URI, by its numeric last segment or else by querying its _id.
   public static Uri videoUriFromId(Context context, Uri dataUri) {
      String idStr = dataUri.getLastPathSegment();

      try {
         // Long.parseLong also throws NumberFormatException for a null segment, such as from a URI
         // with no path, so that case takes the query branch too.
         long id = Long.parseLong(idStr);
         return ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id);
      } catch (NumberFormatException e) {
         String[] projection = new String[]{"_id"};

         try {
            Cursor cursor = context.getContentResolver().query(dataUri, projection, null, null, null);
            Throwable failure = null;

            try {
               // Only the first row's _id is used. No row, a null cursor or a query error leads to
               // the null return below.
               if (cursor != null && cursor.moveToFirst()) {
                  long mediaId = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
                  return ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, mediaId);
               }
            } catch (Throwable t) {
               failure = t;
               throw t;
            } finally {
               if (cursor != null) {
                  if (failure != null) {
                     try {
                        cursor.close();
                     } catch (Throwable closeError) {
                        failure.addSuppressed(closeError);
                     }
                  } else {
                     cursor.close();
                  }
               }

            }
         } catch (Exception queryError) {
            Log.e("VideoPlayer", "查询MediaStore ID失败", queryError);
         }

         return null;
      }
   }

   public static void grantUriToApps(Context context, Intent intent, Uri dataUri) {
      PackageManager pm = context.getPackageManager();
      // Only activities accepting the default category are granted access.
      Iterator iterator = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).iterator();

      while(iterator.hasNext()) {
         // Every package that can handle the intent is granted access, not only the one the user
         // ends up choosing.
         ResolveInfo resolveInfo = (ResolveInfo)iterator.next();
         String appPkg = resolveInfo.activityInfo.packageName;
         // Grants read-only access.
         context.grantUriPermission(appPkg, dataUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
      }

   }

   /**
    * Maps the URI through videoUriFromId first, so only an id-based MediaStore URI reaches
    * startVideoPlayback. A null mapping is treated as a permission problem.
    */
   public static void playVideo(Context context, Uri videoId, String mimeType) {
      Uri videoUri = videoUriFromId(context, videoId);
      if (videoUri != null) {
         startVideoPlayback(context, videoUri, mimeType);
      } else {
         // The settings screen opens only when the context is an Activity; otherwise just the
         // toast is shown.
         Toast.makeText(context, "权限不足，无法播放视频", Toast.LENGTH_SHORT).show();
         if (context instanceof Activity) {
            openAppSettings((Activity)context);
         }
      }

   }

   /**
    * Opens the system details page for this app, identified by a package URI built from the app's
    * own package name.
    */
   public static void openAppSettings(Activity activity) {
      Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
      intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
      activity.startActivity(intent);
   }

   public static void startVideoPlayback(Context context, Uri dataUri, String mime) {
      // Without the permission, a context that is not an Activity gets neither a toast nor a
      // request, and the method simply returns.
      if (!StoragePermissions.hasStoragePermission(context)) {
         if (context instanceof Activity) {
            Toast.makeText(context, "请先授予存储权限", Toast.LENGTH_SHORT).show();
            StoragePermissions.requestStoragePermission((Activity)context);
         }

      } else {
         // Resolution runs only after the permission check passes. A null result stops here with a
         // toast, and no intent is started.
         Uri videoUri = resolveVideoUri(context, dataUri);
         if (videoUri == null) {
            Toast.makeText(context, "无法访问视频文件", Toast.LENGTH_SHORT).show();
         } else {
            Intent intent = createViewIntent(context, videoUri, mime);

            try {
               // ActivityNotFoundException means no installed app handles a VIEW intent for this
               // URI and type.
               context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
               Toast.makeText(context, "未找到可播放视频的应用", Toast.LENGTH_SHORT).show();
            } catch (SecurityException e) {
               // A SecurityException is retried through playVideo only when mapping the resolved URI
               // by its id yields a different URI; otherwise the permission notice is shown.
               Uri mappedUri = videoUriFromId(context, videoUri);
               if (mappedUri != null && !mappedUri.equals(videoUri)) {
                  playVideo(context, videoUri, mime);
               } else {
                  Toast.makeText(context, "权限不足，无法播放视频", Toast.LENGTH_SHORT).show();
                  if (context instanceof Activity) {
                     openAppSettings((Activity)context);
                  }
               }
            }

         }
      }
   }
}
