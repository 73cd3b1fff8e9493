/*
 * Lazily creates a single store for the process and reads the watermark text from the
 * watermark_store preferences file. The text is empty when nothing is saved.
 */
package app.watermark.label;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the user's watermark text in preferences.
 */
public class WatermarkStore {
    private static WatermarkStore store;
    private final SharedPreferences prefs;

    private WatermarkStore(Context context) {
        prefs = context.getSharedPreferences("watermark_store", Context.MODE_PRIVATE);
    }

    public static synchronized WatermarkStore getStore(Context context) {
        if (store == null) {
            // Keeps the application context rather than the caller's, so the static store holds on
            // to no activity.
            store = new WatermarkStore(context.getApplicationContext());
        }
        return store;
    }

    public String getWatermarkText(Context context) {
        return prefs.getString("watermark_text", "");
    }
}
