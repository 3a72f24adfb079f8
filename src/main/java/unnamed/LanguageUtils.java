package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;

import java.util.Locale;

/**
 * Applies the app's chosen language. The choice is kept in the "language_pref" preferences as a
 * code ("zh" or "en"; "zh" when nothing was chosen).
 */
public class LanguageUtils {

    private static final String PREFS_NAME = "language_pref";
    private static final String DEFAULT_LANGUAGE = "zh";

    /**
     * Reads the language code stored under the given preference key and applies it to the
     * context's resources.
     */
    public static void setLanguage(Context context, String prefKey) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // A missing or unknown code falls back to Simplified Chinese through getLocale.
        applyLocale(context, getLocale(sp.getString(prefKey, DEFAULT_LANGUAGE)));
    }

    public static void applyLanguage(Context context, String prefKey) {
        setLanguage(context, prefKey);
    }

    /**
     * Returns a context whose resources use the given language, for attachBaseContext.
     */
    public static Context attachLanguage(Context context, String language) {
        Locale locale = getLocale(language);
        // The JVM default is also set, so formatting outside resources follows the chosen
        // language.
        Locale.setDefault(locale);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // This works on a copy, so the context's shared Configuration object is left
            // unchanged.
            Configuration configuration = new Configuration(context.getResources().getConfiguration());
            configuration.setLocale(locale);
            return context.createConfigurationContext(configuration);
        }
        applyLocale(context, locale);
        return context;
    }

    public static void applyLocale(Context context, Locale locale) {
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // This changes the resources' Configuration in place, so every user of these resources
        // sees the new locale.
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, metrics);
    }

    public static Locale getLocale(String language) {
        // Only "en", in any case, gives English. Anything else, including null, gives Simplified
        // Chinese.
        if ("en".equalsIgnoreCase(language)) {
            return Locale.ENGLISH;
        }
        return Locale.SIMPLIFIED_CHINESE;
    }
}
