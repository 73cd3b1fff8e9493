package app.res;

import com.dorvovex.app.filllight.R;

// Generated resource identifiers.
public abstract class StringRes {
    public static int cancel = R.string.cancel;
    public static int confirm = R.string.confirm;
    public static int cycleFormat = R.string.cycleFormat;
    public static int no_video_selected = R.string.no_video_selected;
    public static int nothingSelected = R.string.nothingSelected;
    public static int permissionDenied = R.string.permissionDenied;
    public static int permissionTitle = R.string.permissionTitle;
    public static int permission_request_format = R.string.permission_request_format;
    public static int play_button_paused = R.string.play_button_paused;
    public static int play_button_playing = R.string.play_button_playing;
    public static int start_burning = R.string.start_burning;
    public static int stop_burning = R.string.stop_burning;
    public static int toggle_when_playing = R.string.toggle_when_playing;
    public static int toggle_when_stopped = R.string.toggle_when_stopped;
    public static int video_index_prefix = R.string.video_index_prefix;
    public static int cameraPermissionTextMode1 = R.string.cameraPermissionTextMode1;
    public static int cameraPermissionText = R.string.cameraPermissionText;
    public static int audioPermissionTextMode1 = R.string.audioPermissionTextMode1;
    public static int audioPermissionText = R.string.audioPermissionText;
    public static int storagePermissionText = R.string.storagePermissionText;
    public static int permissionHintSeparator = R.string.permissionHintSeparator;
    public static int cameraPermissionHint = R.string.cameraPermissionHint;
    public static int audioPermissionHint = R.string.audioPermissionHint;
    public static int storagePermissionHint = R.string.storagePermissionHint;
}
