/*
 * Builds ContentValues rows for inserting a video or an image into MediaStore, and broadcasts a
 * media scan for a URI. Both builders follow one pattern: a prefixed display name and a MIME type,
 * added and modified times in seconds, then a split by Android version. On Android 10 and later
 * the row targets the shared Movies or Pictures folder with IS_PENDING set to 1, so the caller
 * must write the data and then clear IS_PENDING before the item becomes visible. Earlier releases
 * put an absolute file path in DATA instead.
 */
package app.util2;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

/**
 * MediaStore 工具类
 * 用于保存图片和视频到系统相册
 */
public class MediaStoreHelper {
    /**
     * Used only by scanMediaFile; the two builders do not touch it.
     */
    public final Context context;

    public MediaStoreHelper(Context context) {
        this.context = context;
    }

    /**
     * 生成保存视频到系统相册所需的 ContentValues
     */
    public ContentValues videoContentValues(String name) {
        ContentValues contentValues = new ContentValues();

        // 保存主文件
        contentValues.put(MediaStore.Video.Media.DISPLAY_NAME, "VID_" + name + ".mp4");
        contentValues.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");

        // 设置修改时间和添加时间
        contentValues.put(MediaStore.Video.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
        contentValues.put(MediaStore.Video.Media.DATE_MODIFIED, System.currentTimeMillis() / 1000);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            contentValues.put(MediaStore.Video.Media.RELATIVE_PATH, Environment.DIRECTORY_MOVIES);
            contentValues.put(MediaStore.Video.Media.IS_PENDING, 1);
        } else {
            // Android 10 以前的存储路径
            File videoDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
            // Only the path is built here. The directory is not created and no file is written.
            File videoFile = new File(videoDir, "VID_" + name + ".mp4");
            contentValues.put(MediaStore.Video.Media.DATA, videoFile.getAbsolutePath());
        }

        return contentValues;
    }
    /**
     * Same steps as videoContentValues, but with the IMG_ prefix, .jpg, image/jpeg and the
     * Pictures folder.
     */
    public ContentValues imageContentValues(String name) {
        ContentValues contentValues = new ContentValues();

        // 保存主文件
        contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + name + ".jpg");
        contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");

        // 设置修改时间和添加时间
        contentValues.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
        contentValues.put(MediaStore.Images.Media.DATE_MODIFIED, System.currentTimeMillis() / 1000);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            contentValues.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
            contentValues.put(MediaStore.Images.Media.IS_PENDING, 1);
        } else {
            // Android 10 以前的存储路径
            File pictureDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            File pictureFile = new File(pictureDir, "IMG_" + name + ".jpg");
            contentValues.put(MediaStore.Images.Media.DATA, pictureFile.getAbsolutePath());
        }

        return contentValues;

    }

    /**
     * 扫描媒体文件，使其在系统相册中可见
     *
     * @param uri 媒体文件的Uri
     */
    public void scanMediaFile(Uri uri) {
        // The scanner is asked to index the item behind the given URI through a broadcast on the
        // stored context.
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        mediaScanIntent.setData(uri);
        context.sendBroadcast(mediaScanIntent);
    }
}
