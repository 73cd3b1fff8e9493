package app.res;

import com.dorvovex.app.filllight.R;

// Generated resource identifiers.
public abstract class ArrayRes {
    public static int beadNames = R.array.beadNames;
    public static int musicNames = R.array.musicNames;
    public static int music_names = R.array.music_names;
    public static int style_names = R.array.style_names;
    public static int default_blessings = com.dorvovex.app.filllight.R.array.default_blessings;
}
