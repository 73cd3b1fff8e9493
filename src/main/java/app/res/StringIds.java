/*
 * Holds nine fixed literal identifiers and seven named fields copied from R.mipmap at class
 * initialization, all as mutable public statics.
 */
package app.res;

import com.dorvovex.app.filllight.R;

// Generated resource identifiers.
public abstract class StringIds {

    public static int a = 0x7f100002;
    public static int b = 0x7f10000b;
    public static int c = 0x7f100013;
    public static int d = 0x7f100037;
    public static int e = 0x7f10003a;
    public static int f = 0x7f100042;
    public static int g = 0x7f100052;
    public static int h = 0x7f100055;
    public static int i = 0x7f100056;

    public static int shapeFirstIcon = R.mipmap.shape_first_icon;
    public static int shapeSecondIcon = R.mipmap.shape_second_icon;
    public static int shapeThirdIcon = R.mipmap.shape_third_icon;
    public static int shapeHiddenIcon = R.mipmap.shape_hidden_icon;
    public static int icon = R.mipmap.icon;
    public static int pausedIcon = R.mipmap.paused_icon;
    public static int playingIcon = R.mipmap.playing_icon;
}
