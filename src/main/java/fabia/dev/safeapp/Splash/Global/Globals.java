package fabia.dev.safeapp.Splash.Global;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import fabia.dev.safeapp.BuildConfig;
import fabia.dev.safeapp.Splash.model.AppList;

import java.util.ArrayList;

/**
 * Shared state of the promotion screens: the promotion server's addresses (all built from
 * BuildConfig.SERVER_URL), the last fetched app lists and a small preference store.
 */
public class Globals {
    public static ArrayList<AppList> exitAppList = new ArrayList<>();
    public static ArrayList<AppList> splashAppList = new ArrayList<>();

    // Replaced by "ac_link" / "privacy_link" of the fetched app lists.
    public static String accountLink = BuildConfig.SERVER_URL + "account";
    public static String privacyPolicy = BuildConfig.SERVER_URL + "privacy";

    public static String strURLSplashHalf = BuildConfig.SERVER_URL + "splash";
    public static String strURLExitHalf = BuildConfig.SERVER_URL + "exit";
    public static String adsstr = BuildConfig.SERVER_URL + "ads";

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("globals", Context.MODE_PRIVATE);
    }

    public static boolean getPrefBoolean(Context context, String key) {
        return getPrefs(context).getBoolean(key, false);
    }

    public static void setPrefBoolean(Context context, String key, boolean value) {
        getPrefs(context).edit().putBoolean(key, value).apply();
    }

    public static String getPrefString(Context context, String key) {
        return getPrefs(context).getString(key, "");
    }

    public static void setPrefString(Context context, String key, String value) {
        getPrefs(context).edit().putString(key, value).apply();
    }

    /**
     * True when the active network is connected.
     */
    public static boolean CheckNet(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
