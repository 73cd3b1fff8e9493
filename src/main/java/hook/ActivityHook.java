package hook;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Keeps the language the user picked (in prefs) and applies it to each context it is attached to.
 * With no pick, the system language stands.
 */
public class ActivityHook {
  private static final String PREFS = "language_prefs";
  private static final String KEY_LANGUAGE = "language";
  private static final ActivityHook instance = new ActivityHook();

  public static ActivityHook getInstance(Context context) {
    return instance;
  }

  private static SharedPreferences prefs(Context context) {
    return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
  }

  /** Applies the kept language to the context's resources; no pick leaves them as they are. */
  public void attach(Context context) {
    String language = prefs(context).getString(KEY_LANGUAGE, null);
    if (language == null) {
      return;
    }
    Locale locale = new Locale(language);
    Locale.setDefault(locale);
    Resources resources = context.getResources();
    Configuration config = new Configuration(resources.getConfiguration());
    config.setLocale(locale);
    resources.updateConfiguration(config, resources.getDisplayMetrics());
  }

  /** The language code in use: the kept pick, else the system's. */
  public String getLanguage(Context context) {
    return prefs(context).getString(KEY_LANGUAGE, Locale.getDefault().getLanguage());
  }

  /** The language in use, named in that language. */
  public String getLanguageName(Context context) {
    Locale locale = new Locale(getLanguage(context));
    return locale.getDisplayLanguage(locale);
  }

  public void setLanguage(Context context, String language) {
    prefs(context).edit().putString(KEY_LANGUAGE, language).apply();
    attach(context);
  }
}
