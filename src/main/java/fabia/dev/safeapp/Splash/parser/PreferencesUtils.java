/*
 * Wraps the private "app_lists" SharedPreferences in a single shared instance tied to the
 * application context. Values are strings, read with an empty string as the default and written
 * with apply.
 */
package fabia.dev.safeapp.Splash.parser;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the last fetched app list JSON ("splash1_json", "exit_json") for offline use.
 */
public class PreferencesUtils {
    private static PreferencesUtils instance;
    private final Context context;
    private final SharedPreferences prefs;

    private PreferencesUtils(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("app_lists", Context.MODE_PRIVATE);
    }

    public static synchronized PreferencesUtils getInstance(Context context) {
        Context app = context.getApplicationContext();
        // Callers from different activities share one instance, because both sides compare
        // application contexts. A new instance is made only on the first call or when the
        // application context differs.
        if (instance == null || instance.context != app)
            instance = new PreferencesUtils(app);
        return instance;
    }

    public String getPrefString(String key) {
        return prefs.getString(key, "");
    }

    public void setPrefString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }
}
