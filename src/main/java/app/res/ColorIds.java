/*
 * Holds resource identifiers as mutable public static int fields. The one-letter fields are fixed
 * literals, while the named fields copy R.raw values once, when the class is first initialized.
 */
package app.res;

// Generated resource identifiers.
public  abstract class ColorIds {

    public static int a = 0x7f130000;
    public static int b = 0x7f130001;
    public static int c = 0x7f130002;
    public static int d = 0x7f130004;
    public static int e = 0x7f130005;
    public static int f = 0x7f130006;
    public static int g = 0x7f130007;
    /**
     * These fields are not final, so they are not constant expressions and cannot serve as switch
     * case labels.
     */
    public static int bg_music_01 = com.dorvovex.app.filllight.R.raw.bg_music_01;
    public static int bg_music_02 = com.dorvovex.app.filllight.R.raw.bg_music_02;
    public static int bg_music_03 = com.dorvovex.app.filllight.R.raw.bg_music_03;
    public static int danmaku_data = com.dorvovex.app.filllight.R.raw.danmaku_data;
    public static int knock_sound_01 = com.dorvovex.app.filllight.R.raw.knock_sound_01;
    public static int knock_sound_02 = com.dorvovex.app.filllight.R.raw.knock_sound_02;
    public static int knock_sound_03 = com.dorvovex.app.filllight.R.raw.knock_sound_03;
}
