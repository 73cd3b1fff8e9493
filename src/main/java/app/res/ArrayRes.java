/*
 * Gathers string-array resource ids under the names the app uses. LocationManager2 reads
 * region_countries and region_provinces, and BlessingRepository reads default_blessings.
 */
package app.res;

import com.dorvovex.app.filllight.R;

// Generated resource identifiers.
public abstract class ArrayRes {
    public static int grid_options = R.array.grid_options;
    public static int language_codes = R.array.language_codes;
    public static int region_countries = R.array.region_countries;
    public static int region_provinces = R.array.region_provinces;
    public static int beadNames = R.array.beadNames;
    public static int musicNames = R.array.musicNames;
    public static int music_names = R.array.music_names;
    public static int style_names = R.array.style_names;
    public static int default_blessings = com.dorvovex.app.filllight.R.array.default_blessings;
    /**
     * These two names differ from their resources: featureTitles is feature_titles, and
     * appMenuItems is fill_light_ratio_entries.
     */
    public static int featureTitles = R.array.feature_titles;
    public static int appMenuItems = R.array.fill_light_ratio_entries;
}
