/*
 * Holds layout identifiers as mutable public static int fields shared across the whole process.
 * The one- and two-letter fields hold fixed literals that stay as written even if R is
 * regenerated. The longer-named fields copy R.layout values once, when the class is first
 * initialized, and then keep their own copy. Because none of the fields is final, each one's
 * current value is whatever was last assigned to it, starting from the value shown here.
 */
package app.res;

// Generated resource identifiers.
public abstract class LayoutIds {

    /**
     * The literal values rise through this block but not by one each step; for example 0x7f0d0022
     * is followed by 0x7f0d0024. No field can therefore be computed from a neighbour by adding an
     * offset.
     */
    public static int a = 0x7f0d001c;
    public static int b = 0x7f0d001d;
    public static int c = 0x7f0d001e;
    public static int d = 0x7f0d001f;
    public static int e = 0x7f0d0020;
    public static int f = 0x7f0d0021;
    public static int g = 0x7f0d0022;
    public static int h = 0x7f0d0024;
    public static int i = 0x7f0d0025;
    public static int j = 0x7f0d0026;
    public static int k = 0x7f0d002b;
    public static int l = 0x7f0d002c;
    public static int m = 0x7f0d002d;
    public static int n = 0x7f0d002e;
    public static int o = 0x7f0d002f;
    public static int p = 0x7f0d0030;
    public static int q = 0x7f0d0031;
    public static int r = 0x7f0d0032;
    public static int s = 0x7f0d0033;
    public static int t = 0x7f0d0034;
    public static int u = 0x7f0d0035;
    public static int v = 0x7f0d0036;
    public static int w = 0x7f0d0038;
    public static int x = 0x7f0d0039;
    public static int y = 0x7f0d003a;
    public static int z = 0x7f0d003b;

    /**
     * Upper-case fields are separate from the lower-case ones of the same letter, since Java names
     * are case-sensitive; a holds 0x7f0d001c while A holds 0x7f0d003d.
     */
    public static int A = 0x7f0d003d;
    public static int B = 0x7f0d003e;
    public static int C = 0x7f0d0044;
    public static int D = 0x7f0d0047;
    public static int E = 0x7f0d0048;
    public static int F = 0x7f0d0049;
    /**
     * Y and Z sit between F and G but hold values larger than those of G through X. Declaration
     * order has no effect, because each initializer is a literal that depends on no other field.
     */
    public static int Y = 0x7f0d0096;
    public static int Z = 0x7f0d0097;
    public static int G = 0x7f0d004a;

    public static int H = 0x7f0d004b;
    public static int I = 0x7f0d004c;
    public static int J = 0x7f0d004f;
    public static int K = 0x7f0d0050;
    public static int L = 0x7f0d0068;
    public static int M = 0x7f0d006b;
    public static int N = 0x7f0d006d;
    public static int O = 0x7f0d0070;
    public static int P = 0x7f0d0072;
    public static int Q = 0x7f0d0073;
    /**
     * Because this class declares a field named R, a bare R.layout anywhere in it would resolve to
     * this int field instead of the generated class. Every R lookup below therefore needs the full
     * package name.
     */
    public static int R = 0x7f0d0082;
    public static int S = 0x7f0d0083;
    public static int T = 0x7f0d0084;
    public static int U = 0x7f0d0086;
    public static int V = 0x7f0d0087;
    public static int W = 0x7f0d0090;
    public static int X = 0x7f0d0095;
    /**
     * Two-character names continue after Z. No literal value in this class appears twice, so
     * mapping a literal value back to its field is unambiguous among these fields.
     */
    public static int a0 = 0x7f0d009a;
    public static int b0 = 0x7f0d009b;
    public static int c0 = 0x7f0d009c;
    public static int d0 = 0x7f0d009e;
    public static int e0 = 0x7f0d009f;
    public static int f0 = 0x7f0d00a0;
    public static int g0 = 0x7f0d00a2;
    public static int h0 = 0x7f0d00ab;
    /**
     * The values jump here, from 0x7f0d00ab to 0x7f0d0170 and then to 0x7f0d01ae, so the literals
     * do not cover a contiguous range.
     */
    public static int i0 = 0x7f0d0170;
    public static int j0 = 0x7f0d0171;

    public static int k0 = 0x7f0d01ae;
    /**
     * From here on, each field is read from R.layout when the class initializes. If that entry is
     * removed from R, this class stops compiling, which is not true of the literal fields above.
     */
    public static int activity_led_scroll = com.dorvovex.app.filllight.R.layout.activity_led_scroll;
    public static int dialog_led_scroll_set = com.dorvovex.app.filllight.R.layout.dialog_led_scroll_set;
    public static int activity_led_colorful_scroll3 = com.dorvovex.app.filllight.R.layout.activity_led_colorful_scroll3;
    public static int dialog_color_selector_overlay = com.dorvovex.app.filllight.R.layout.dialog_color_selector_overlay;
    public static int zhou_fragment_color2 = com.dorvovex.app.filllight.R.layout.zhou_fragment_color2;
    public static int activity_fill_light_beauty = com.dorvovex.app.filllight.R.layout.activity_fill_light_beauty;
    public static int activity_pixpark_main = com.dorvovex.app.filllight.R.layout.activity_pixpark_main;
    /**
     * Some field names are camelCase forms of the resource name, such as activityElectronicBeads
     * for activity_electronic_beads. A search by resource name must also try this form to find
     * every use.
     */
    public static int activityElectronicBeads = com.dorvovex.app.filllight.R.layout.activity_electronic_beads;
    public static int activityIncense = com.dorvovex.app.filllight.R.layout.activity_incense;
    public static int activity_xiang = com.dorvovex.app.filllight.R.layout.activity_xiang;
    public static int beads_settings_sheet = com.dorvovex.app.filllight.R.layout.beads_settings_sheet;
    public static int item_video = com.dorvovex.app.filllight.R.layout.item_video;
    public static int xiang_settings_sheet = com.dorvovex.app.filllight.R.layout.xiang_settings_sheet;
    public static int xiang_video_item = com.dorvovex.app.filllight.R.layout.xiang_video_item;
    public static int activityMirror = com.dorvovex.app.filllight.R.layout.activity_mirror;
    public static int dialog_flashlight = com.dorvovex.app.filllight.R.layout.dialog_flashlight;
    public static int dialog_confirm = com.dorvovex.app.filllight.R.layout.dialog_confirm;
    public static int activityProCamear = com.dorvovex.app.filllight.R.layout.activity_pro_camear;
    public static int activitySignature = com.dorvovex.app.filllight.R.layout.activity_signature;
    public static int activityAdReward = com.dorvovex.app.filllight.R.layout.activity_ad_reward;
    public static int activity_warning = com.dorvovex.app.filllight.R.layout.activity_warning;
    public static int activity_alarm = com.dorvovex.app.filllight.R.layout.activity_alarm;
    public static int activity_colorful_screen = com.dorvovex.app.filllight.R.layout.activity_colorful_screen;
    public static int activity_emergency_contact_activity = com.dorvovex.app.filllight.R.layout.activity_emergency_contact_activity;
    public static int activity_test = com.dorvovex.app.filllight.R.layout.activity_test;
    public static int fragment_first = com.dorvovex.app.filllight.R.layout.fragment_first;
    public static int fragment_first2 = com.dorvovex.app.filllight.R.layout.fragment_first2;
    public static int fragment_second = com.dorvovex.app.filllight.R.layout.fragment_second;
    public static int fragment_second2 = com.dorvovex.app.filllight.R.layout.fragment_second2;
    public static int activity_settings = com.dorvovex.app.filllight.R.layout.activity_settings;
    public static int dialog_copy_text = com.dorvovex.app.filllight.R.layout.dialog_copy_text;
    public static int dialog_agreement = com.dorvovex.app.filllight.R.layout.dialog_agreement;
    public static int dialog_input = com.dorvovex.app.filllight.R.layout.dialog_input;
    public static int itemRegion = com.dorvovex.app.filllight.R.layout.item_region;
    public static int activity_language_setting = com.dorvovex.app.filllight.R.layout.activity_language_setting;
    public static int activity_location_selection = com.dorvovex.app.filllight.R.layout.activity_location_selection;
    public static int activity_agreement = com.dorvovex.app.filllight.R.layout.activity_agreement;
    public static int activity_about = com.dorvovex.app.filllight.R.layout.activity_about;
    public static int activityMeritRank = com.dorvovex.app.filllight.R.layout.activity_merit_rank;
    public static int activityMuyu = com.dorvovex.app.filllight.R.layout.activity_muyu;
    public static int activity_blessing_management = com.dorvovex.app.filllight.R.layout.activity_blessing_management;
    public static int activity_danmu = com.dorvovex.app.filllight.R.layout.activity_danmu;
    public static int activity_danmu_management = com.dorvovex.app.filllight.R.layout.activity_danmu_management;
    public static int activity_exo_video_player_activity = com.dorvovex.app.filllight.R.layout.activity_exo_video_player_activity;
    public static int itemFish = com.dorvovex.app.filllight.R.layout.item_fish;
    public static int itemMeritRank = com.dorvovex.app.filllight.R.layout.item_merit_rank;
    public static int itemMeritRankTop = com.dorvovex.app.filllight.R.layout.item_merit_rank_top;
    public static int itemMusic = com.dorvovex.app.filllight.R.layout.item_music;
    public static int activity_main = com.dorvovex.app.filllight.R.layout.activity_main;
    public static int activity_splash = com.dorvovex.app.filllight.R.layout.activity_splash;
    /**
     * bannerItem, featureItem and the two category fields map to differently cased names in
     * R.layout.
     */
    public static int bannerItem = com.dorvovex.app.filllight.R.layout.banner_item;
    public static int featureItem = com.dorvovex.app.filllight.R.layout.feature_item;
    public static int categoryLayout = com.dorvovex.app.filllight.R.layout.category_layout;
    public static int categoryItem = com.dorvovex.app.filllight.R.layout.category_item;
    /**
     * floatingWindow points at fill_light_window_float, so its name does not match the resource
     * even after changing the case.
     */
    public static int floatingWindow = com.dorvovex.app.filllight.R.layout.fill_light_window_float;
    public static int itemFillLight = com.dorvovex.app.filllight.R.layout.item_fill_light;
    public static int itemFillLightSave = com.dorvovex.app.filllight.R.layout.item_fill_light_save;
    public static int activityMore = com.dorvovex.app.filllight.R.layout.activity_more;
    /**
     * To add a layout, declare another field that reads its R.layout value. It then picks up
     * whatever value the build assigns, with no literal to keep in step.
     */
    public static int activity_small_camera = com.dorvovex.app.filllight.R.layout.activity_small_camera;
}
