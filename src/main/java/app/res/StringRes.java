package app.res;

import com.dorvovex.app.filllight.R;

// Generated resource identifiers.
public abstract class StringRes {
    public static int cameraPermissionTextMode1 = R.string.cameraPermissionTextMode1;
    public static int cameraPermissionText = R.string.cameraPermissionText;
    public static int audioPermissionTextMode1 = R.string.audioPermissionTextMode1;
    public static int audioPermissionText = R.string.audioPermissionText;
    public static int storagePermissionText = R.string.storagePermissionText;
    public static int permissionHintSeparator = R.string.permissionHintSeparator;
    public static int cameraPermissionHint = R.string.cameraPermissionHint;
    public static int audioPermissionHint = R.string.audioPermissionHint;
    public static int storagePermissionHint = R.string.storagePermissionHint;
    public static int defaultColorName = R.string.defaultColorName;
    public static int saveSuccess = R.string.saveSuccess;
}
