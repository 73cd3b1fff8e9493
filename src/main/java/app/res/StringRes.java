package app.res;

import com.dorvovex.app.filllight.R;

// Generated resource identifiers.
public abstract class StringRes {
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
