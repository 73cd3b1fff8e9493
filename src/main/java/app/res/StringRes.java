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
    public static int led_scroll_initial_content = R.string.led_scroll_initial_content;
    public static int led_scroll_style_sans = R.string.led_scroll_style_sans;
    public static int led_scroll_style_default = R.string.led_scroll_style_default;
    public static int led_scroll_style_song = R.string.led_scroll_style_song;
    public static int led_scroll_style_alibaba = R.string.led_scroll_style_alibaba;
    public static int led_scroll_speed_value = R.string.led_scroll_speed_value;
    public static int led_scroll_text_size_value = R.string.led_scroll_text_size_value;
    public static int led_scroll_btn_apply = R.string.led_scroll_btn_apply;
    public static int led_scroll_btn_stop = R.string.led_scroll_btn_stop;
    public static int top_up_as_you_go = R.string.top_up_as_you_go;
    public static int font_sans_serif = R.string.font_sans_serif;
    public static int font_default = R.string.font_default;
    public static int font_serif = R.string.font_serif;
    public static int font_holy = R.string.font_holy;
    public static int scroll_speed_label = R.string.scroll_speed_label;
    public static int text_size_label = R.string.text_size_label;
    public static int action_stop = R.string.action_stop;
    public static int no_alert_play_top_up = R.string.no_alert_play_top_up;
}
