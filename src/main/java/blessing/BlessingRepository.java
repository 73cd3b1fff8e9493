package blessing;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

import app.res.ArrayRes;

/**
 * The blessings the wooden fish floats after a knock: the user's own list, kept as a JSON array
 * string in a private preferences file, and the built-in list from resources.
 */
public abstract class BlessingRepository {

    private static final String PREFS = "app_prefs_blessing";
    private static final String KEY_BLESSINGS = "blessings_custom";

    /**
     * The saved list; empty when nothing is saved or the stored text can't be read.
     */
    public static String[] loadCustom(Context context) {
        String saved = prefs(context).getString(KEY_BLESSINGS, null);
        if (saved == null || saved.isEmpty()) {
            return new String[0];
        }
        try {
            JSONArray array = new JSONArray(saved);
            String[] blessings = new String[array.length()];
            for (int i = 0; i < blessings.length; i++) {
                blessings[i] = array.getString(i);
            }
            return blessings;
        } catch (JSONException e) {
            e.printStackTrace();
            return new String[0];
        }
    }

    public static String[] loadDefaults(Context context) {
        return context.getResources().getStringArray(ArrayRes.default_blessings);
    }

    /**
     * Replaces the saved list; an empty list brings back the built-in one.
     */
    public static void save(Context context, String[] blessings) {
        JSONArray array = new JSONArray();
        for (String blessing : blessings) array.put(blessing);
        prefs(context).edit().putString(KEY_BLESSINGS, array.toString()).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
