package app.res;

import com.dorvovex.app.filllight.R;

// Generated resource identifiers.
public abstract class ArrayRes {
    public static int grid_options = R.array.grid_options;
    public static int language_codes = R.array.language_codes;
    public static int region_countries = R.array.region_countries;
    public static int region_provinces = R.array.region_provinces;
}
