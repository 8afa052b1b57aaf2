package com.appthruster.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small key-value settings. Three separate stores: Strings, the "1" ints and the "Integer" ints,
 * so the same key in two stores holds two values.
 */
public class Utils {
    private static final String PREFS = "user_defaults";
    private static final String PREFS1 = "user_defaults1";
    private static final String PREFS_INTEGER = "user_defaults_integer";

    private static SharedPreferences prefs(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** Returns "" when the key was never saved. */
    public static String getFromUserDefaults(Context context, String key) {
        return prefs(context, PREFS).getString(key, "");
    }

    public static void saveToUserDefaults(Context context, String key, String value) {
        prefs(context, PREFS).edit().putString(key, value).commit();
    }

    /** Returns 0 when the key was never saved. */
    public static int getFromUserDefaults1(Context context, String key) {
        return prefs(context, PREFS1).getInt(key, 0);
    }

    public static void saveToUserDefaults1(Context context, String key, int value) {
        prefs(context, PREFS1).edit().putInt(key, value).commit();
    }

    /** Returns 0 when the key was never saved. */
    public static int getIntegerFromUserDefaults(Context context, String key) {
        return prefs(context, PREFS_INTEGER).getInt(key, 0);
    }

    public static void saveIntegerToUserDefaults(Context context, String key, int value) {
        prefs(context, PREFS_INTEGER).edit().putInt(key, value).commit();
    }
}
