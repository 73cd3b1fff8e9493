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
    public static int permissionTitleFormat = R.string.permissionTitleFormat;
    public static int permissionConfirm = R.string.permissionConfirm;
    public static int permissionCancel = R.string.permissionCancel;
    public static int torch_already_on = R.string.torch_already_on;
    public static int torch_already_off = R.string.torch_already_off;
    public static int torch_turned_on = R.string.torch_turned_on;
    public static int torch_turned_off = R.string.torch_turned_off;
    public static int error_register_torch_callback = R.string.error_register_torch_callback;
    public static int error_unregister_torch_callback = R.string.error_unregister_torch_callback;
    public static int error_turn_on_torch = R.string.error_turn_on_torch;
    public static int error_turn_off_torch = R.string.error_turn_off_torch;
    public static int camera_service_unavailable = R.string.camera_service_unavailable;
    public static int no_back_flash_camera = R.string.no_back_flash_camera;
    public static int turn_on_torch_failed = R.string.turn_on_torch_failed;
    public static int photo = R.string.photo;
    public static int video = R.string.video;
    public static int timer = R.string.timer;
}
