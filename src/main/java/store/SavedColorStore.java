/*
 * A lazily created singleton over two preference entries read and written through
 * SharedPrefsUtils: the saved colour list, stored as an object list, and the privacy flag, which
 * defaults to false. load and save are Blessing-typed forms of getColors and saveColors.
 */
package store;

import app.model.ColorItem;
import app.util2.SharedPrefsUtils;

import danmu.Blessing;

import java.util.ArrayList;
import java.util.List;

/**
 * The colours the user saved in the fill-light screens, and whether the privacy terms were
 * agreed, kept in the app's preferences.
 */
public class SavedColorStore {
    public static final String KEY_COLORS = "saved_colors";
    public static final String KEY_PRIVACY = "privacy_agreed";
    public static SavedColorStore instance;

    public static synchronized SavedColorStore getInstance() {
        if (instance == null) {
            instance = new SavedColorStore();
        }
        return instance;
    }

    public List<ColorItem> getColors() {
        List<ColorItem> colors = SharedPrefsUtils.getObjectList(KEY_COLORS, ColorItem.class);
        // A missing entry gives an empty list instead of null, so callers can iterate without a
        // check.
        return colors != null ? colors : new ArrayList<>();
    }

    public void saveColors(List<? extends Blessing> colors) {
        SharedPrefsUtils.putObjectList(KEY_COLORS, colors);
    }

    public List<Blessing> load() {
        // Widens the ColorItem list into a new Blessing list.
        return new ArrayList<>(getColors());
    }

    public void save(List<Blessing> colors) {
        saveColors(colors);
    }

    public boolean isPrivacyAgreed() {
        return SharedPrefsUtils.getBoolean(KEY_PRIVACY, false);
    }

    public void setPrivacyAgreed(boolean agreed) {
        SharedPrefsUtils.putBoolean(KEY_PRIVACY, agreed);
    }
}
