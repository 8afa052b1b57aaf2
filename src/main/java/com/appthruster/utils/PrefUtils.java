package com.appthruster.utils;

import android.content.Context;

/** Keeps the theme list as one JSON string. */
public class PrefUtils {
    private static final String PREFS = "theme_prefs";
    private static final String KEY_THEME = "theme";

    /** Returns "" when nothing was saved. */
    public static String getTheme(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_THEME, "");
    }

    public static void setTheme(Context context, String json) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_THEME, json).commit();
    }
}
