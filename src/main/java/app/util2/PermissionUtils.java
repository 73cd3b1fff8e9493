/*
 * Turns lists of requested permission names into user-facing text from StringRes, and records for
 * each permission whether a request was already made. getPermissionTextForMode joins one line per
 * camera, audio or storage entry with newlines. getPermissionHint joins shorter hints with a
 * separator string. In both, the four storage-related permissions collapse into one storage entry.
 * getStoragePermissions picks the permission set for the running Android release. shouldRequest
 * and markRequested keep a 0/1 flag through AppUtils' int preferences, under a key built from the
 * permission name.
 */
package app.util2;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import app.res.StringRes;

/**
 * 权限工具类，处理应用中的权限提示和相关逻辑
 */
public abstract class PermissionUtils {


    /**
     * 根据权限数组生成友好的权限提示文本
     *
     * @param permissions 权限数组
     * @return 权限提示文本
     */
    public static String getPermissionText(Context context, String[] permissions) {
        // Mode 0 selects the default camera and audio texts.
        return getPermissionTextForMode(context, permissions, 0);
    }

    /**
     * 根据权限数组和模式生成友好的权限提示文本
     *
     * @param permissions 权限数组
     * @param mode 为1时相机和录音使用另一组提示文本
     * @return 权限提示文本
     */
    public static String getPermissionTextForMode(Context context, String[] permissions, int mode) {
        // Starts empty, so the first appended entry gets no leading newline. Example: {CAMERA,
        // READ_MEDIA_IMAGES, READ_MEDIA_VIDEO} gives the camera text, a newline, then the storage
        // text once.
        String permissionText = "";
        // A null array throws NullPointerException here, whereas getPermissionHint returns an
        // empty string for it. Unknown permission names add nothing.
        for (int i = 0; i < permissions.length; i++) {
            // Camera and audio are not deduplicated, so a repeated CAMERA entry adds its line
            // twice.
            if (Manifest.permission.CAMERA.equals(permissions[i])) {
                if (mode == 1) {
                    permissionText += (TextUtils.isEmpty(permissionText) ? "" : "\n") + context.getString(StringRes.cameraPermissionTextMode1);
                } else {
                    permissionText += (TextUtils.isEmpty(permissionText) ? "" : "\n") + context.getString(StringRes.cameraPermissionText);
                }
            }

            if (Manifest.permission.RECORD_AUDIO.equals(permissions[i])) {
                if (mode == 1) {
                    permissionText += (TextUtils.isEmpty(permissionText) ? "" : "\n") + context.getString(StringRes.audioPermissionTextMode1);
                } else {
                    permissionText += (TextUtils.isEmpty(permissionText) ? "" : "\n") + context.getString(StringRes.audioPermissionText);
                }
            }

            // 相册相关权限处理
            if (Manifest.permission.READ_MEDIA_IMAGES.equals(permissions[i]) ||
                    Manifest.permission.READ_MEDIA_VIDEO.equals(permissions[i]) ||
                    Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissions[i]) ||
                    Manifest.permission.READ_EXTERNAL_STORAGE.equals(permissions[i])) {
                // Deduplication searches the text built so far, so the storage line is added at
                // most once however many storage permissions appear.
                if (!permissionText.contains(context.getString(StringRes.storagePermissionText))) {
                    permissionText += (TextUtils.isEmpty(permissionText) ? "" : "\n") + context.getString(StringRes.storagePermissionText);
                }
            }
        }
        return permissionText;
    }

    /**
     * 获取权限申请时的提示信息
     *
     * @param permissions 权限数组
     * @return 权限提示信息
     */
    public static String getPermissionHint(Context context, String[] permissions) {
        // Null or empty input gives an empty string.
        if (permissions == null || permissions.length == 0) {
            return "";
        }

        String hint = "";
        for (int i = 0; i < permissions.length; i++) {
            // The else-if chain lets each entry match only one branch. There is no mode switch, so
            // camera and audio always use their single hint strings.
            if (Manifest.permission.CAMERA.equals(permissions[i])) {
                hint += (TextUtils.isEmpty(hint) ? "" : context.getString(StringRes.permissionHintSeparator)) + context.getString(StringRes.cameraPermissionHint);
            } else if (Manifest.permission.RECORD_AUDIO.equals(permissions[i])) {
                hint += (TextUtils.isEmpty(hint) ? "" : context.getString(StringRes.permissionHintSeparator)) + context.getString(StringRes.audioPermissionHint);
            } else if (Manifest.permission.READ_MEDIA_IMAGES.equals(permissions[i]) ||
                    Manifest.permission.READ_MEDIA_VIDEO.equals(permissions[i]) ||
                    Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissions[i]) ||
                    Manifest.permission.READ_EXTERNAL_STORAGE.equals(permissions[i])) {
                // Same substring check as in getPermissionTextForMode: the storage hint appears at
                // most once, joined by the separator resource rather than a newline.
                if (!hint.contains(context.getString(StringRes.storagePermissionHint))) {
                    hint += (TextUtils.isEmpty(hint) ? "" : context.getString(StringRes.permissionHintSeparator)) + context.getString(StringRes.storagePermissionHint);
                }
            }
        }
        return hint;
    }


    /**
     * 获取存储访问权限
     * 根据不同Android版本返回适合的权限
     *
     * @return 存储权限数组
     */
    public static String[] getStoragePermissions() {
        // The array length depends on the release: one entry from Android 10 up, two on Android 9
        // and below. Only video read access is requested from Android 13.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {  // Android 13+
            return new String[]{Manifest.permission.READ_MEDIA_VIDEO};
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) { // Android 10+
            return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
        } else { // Android 9及以下
            return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        }
    }

    /**
     * True until markRequested has recorded a request for this permission (the screens then stop
     * asking again on their own).
     */
    public static boolean shouldRequest(Context context, String permission) {
        // The key is permission_requested_ plus the full permission name, for example
        // permission_requested_android.permission.CAMERA. The default of 0 means never requested,
        // and any stored nonzero value makes this false.
        return AppUtils.getPrefInt(context, "permission_requested_" + permission, 0) == 0;
    }

    public static void markRequested(Context context, String permission) {
        // Stored with apply(), so shouldRequest returns false right away, even before the disk
        // write finishes.
        AppUtils.putPrefInt(context, "permission_requested_" + permission, 1);
    }

    /**
     * 判断权限申请结果中的每一项是否都已授予，结果为空时返回false
     */
    public static boolean isAllGranted(int[] grantResults) {
        // Starts false, so an empty result array, which arrives when the request was interrupted,
        // never counts as granted.
        boolean isAllGranted = false;
        if (grantResults.length > 0) {
            // Every entry must be granted.
            isAllGranted = true;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    isAllGranted = false;
                }
            }
        }

        return isAllGranted;
    }
}
