package app.res;

import com.dorvovex.app.filllight.R;

// Generated resource identifiers.
public abstract class ColorRes2 {
    public static int slotBackground = R.color.slot_background;
    public static int slotBackgroundSelected = R.color.slot_background_selected;
    public static int colorMeritBronze = com.dorvovex.app.filllight.R.drawable.merit_medal_bronze;
    public static int colorMeritGold = com.dorvovex.app.filllight.R.drawable.merit_medal_gold;
    public static int colorMeritSilver = com.dorvovex.app.filllight.R.drawable.merit_medal_silver;
    public static int floating_text_bg = com.dorvovex.app.filllight.R.drawable.floating_text_bg;
    public static int music_cover_01 = com.dorvovex.app.filllight.R.drawable.music_cover_01;
    public static int music_cover_02 = com.dorvovex.app.filllight.R.drawable.music_cover_02;
    public static int music_cover_03 = com.dorvovex.app.filllight.R.drawable.music_cover_03;
    public static int muyu_base_01 = com.dorvovex.app.filllight.R.drawable.muyu_base_01;
    public static int muyu_base_02 = com.dorvovex.app.filllight.R.drawable.muyu_base_02;
    public static int muyu_base_03 = com.dorvovex.app.filllight.R.drawable.muyu_base_03;
    public static int muyu_base_04 = com.dorvovex.app.filllight.R.drawable.muyu_base_04;
    public static int muyu_base_05 = com.dorvovex.app.filllight.R.drawable.muyu_base_05;
    public static int muyu_base_06 = com.dorvovex.app.filllight.R.drawable.muyu_base_06;
    public static int muyu_base_07 = com.dorvovex.app.filllight.R.drawable.muyu_base_07;
    public static int muyu_base_08 = com.dorvovex.app.filllight.R.drawable.muyu_base_08;
    public static int muyu_base_09 = com.dorvovex.app.filllight.R.drawable.muyu_base_09;
    public static int muyu_style_01 = com.dorvovex.app.filllight.R.drawable.muyu_style_01;
    public static int muyu_style_02 = com.dorvovex.app.filllight.R.drawable.muyu_style_02;
    public static int muyu_style_03 = com.dorvovex.app.filllight.R.drawable.muyu_style_03;
    public static int muyu_style_04 = com.dorvovex.app.filllight.R.drawable.muyu_style_04;
    public static int muyu_style_05 = com.dorvovex.app.filllight.R.drawable.muyu_style_05;
    public static int muyu_style_06 = com.dorvovex.app.filllight.R.drawable.muyu_style_06;
    public static int muyu_style_07 = com.dorvovex.app.filllight.R.drawable.muyu_style_07;
    public static int muyu_style_08 = com.dorvovex.app.filllight.R.drawable.muyu_style_08;
    public static int muyu_style_09 = com.dorvovex.app.filllight.R.drawable.muyu_style_09;
    public static int muyu_style_10 = com.dorvovex.app.filllight.R.drawable.muyu_style_10;
    public static int muyu_style_11 = com.dorvovex.app.filllight.R.drawable.muyu_style_11;
    public static int muyu_style_12 = com.dorvovex.app.filllight.R.drawable.muyu_style_12;
    public static int muyu_style_13 = com.dorvovex.app.filllight.R.drawable.muyu_style_13;
    public static int muyu_style_14 = com.dorvovex.app.filllight.R.drawable.muyu_style_14;
    public static int muyu_style_15 = com.dorvovex.app.filllight.R.drawable.muyu_style_15;
    public static int muyu_style_16 = com.dorvovex.app.filllight.R.drawable.muyu_style_16;
    public static int muyu_style_17 = com.dorvovex.app.filllight.R.drawable.muyu_style_17;
    public static int muyu_style_18 = com.dorvovex.app.filllight.R.drawable.muyu_style_18;
    public static int muyu_style_19 = com.dorvovex.app.filllight.R.drawable.muyu_style_19;
    public static int muyu_style_20 = com.dorvovex.app.filllight.R.drawable.muyu_style_20;
    public static int muyu_style_21 = com.dorvovex.app.filllight.R.drawable.muyu_style_21;
    public static int muyu_style_22 = com.dorvovex.app.filllight.R.drawable.muyu_style_22;
    public static int muyu_style_23 = com.dorvovex.app.filllight.R.drawable.muyu_style_23;
    public static int muyu_style_24 = com.dorvovex.app.filllight.R.drawable.muyu_style_24;
    public static int muyu_style_25 = com.dorvovex.app.filllight.R.drawable.muyu_style_25;
    public static int muyu_style_26 = com.dorvovex.app.filllight.R.drawable.muyu_style_26;
    public static int muyu_style_27 = com.dorvovex.app.filllight.R.drawable.muyu_style_27;
    public static int muyu_style_28 = com.dorvovex.app.filllight.R.drawable.muyu_style_28;
}
