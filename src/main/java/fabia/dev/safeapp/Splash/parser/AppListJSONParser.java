/*
 * Both public entry points go through request and differ only in the cache key and which listener
 * method is called. request sends a GET with AsyncHttpClient. On success it caches the body only
 * if it parses and its status is true, and then deliver parses whatever is cached. deliver also
 * replaces Globals.accountLink and privacyPolicy with any non-empty links in that JSON. It casts
 * the activity to AppListListener, so the calling activity must implement it.
 */
package fabia.dev.safeapp.Splash.parser;

import android.app.Activity;
import android.text.TextUtils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import fabia.dev.safeapp.Splash.Global.Globals;
import fabia.dev.safeapp.Splash.model.AppList;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the promoted app lists: {"status":true,"ac_link":..,"privacy_link":..,"data":[..]}.
 * A good answer is kept in PreferencesUtils; the listener always gets the list of the last kept
 * answer (an empty list when there is none), so a failed request falls back to the cached one.
 */
public class AppListJSONParser {

    public interface AppListListener {
        void OnAppListReceived(ArrayList<AppList> appList);

        void OnAppListReceivedExit(ArrayList<AppList> appList);
    }

    public void SelectAllApps(Activity listenerActivity, String url) {
        request(listenerActivity, url, "splash1_json", false);
    }

    public void SelectAllAppsExit(Activity listenerActivity, String url) {
        request(listenerActivity, url, "exit_json", true);
    }

    private void request(final Activity activity, String url, final String key, final boolean exit) {
        final PreferencesUtils pref = PreferencesUtils.getInstance(activity);
        new AsyncHttpClient().get(url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                // A null body becomes an empty string, which fails to parse and so leaves the
                // cache unchanged.
                String json = response == null ? "" : new String(response);
                try {
                    // When status is false or missing, the earlier cached answer stays in place
                    // instead of being replaced by a bad one.
                    if (new JSONObject(json).optBoolean("status"))
                        pref.setPrefString(key, json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Reads back from the cache rather than using json, so success and failure share
                // one path. SharedPreferences apply updates the in-memory value at once, so a
                // fresh answer is already visible here.
                deliver(activity, exit, pref.getPrefString(key));
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                deliver(activity, exit, pref.getPrefString(key));
            }
        });
    }

    private void deliver(Activity activity, boolean exit, String json) {
        ArrayList<AppList> list = new ArrayList<>();
        // When nothing has been cached yet, the listener gets an empty list.
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject obj = new JSONObject(json);
                if (!TextUtils.isEmpty(obj.optString("ac_link")))
                    Globals.accountLink = obj.optString("ac_link");
                if (!TextUtils.isEmpty(obj.optString("privacy_link")))
                    Globals.privacyPolicy = obj.optString("privacy_link");
                // getJSONArray throws when "data" is missing. The list then stays empty, though
                // the links above may already have been changed.
                list = SetAppListPropertiesFromJSONArray(obj.getJSONArray("data"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // A ClassCastException is thrown here if the activity does not implement AppListListener.
        AppListListener listener = (AppListListener) activity;
        if (exit)
            listener.OnAppListReceivedExit(list);
        else
            listener.OnAppListReceived(list);
    }

    /**
     * Entries that are not objects are skipped, and missing keys become empty strings through
     * optString. For example, [{"app_name":"A"}, 5] gives one AppList named A with an empty url
     * and image.
     */
    public ArrayList<AppList> SetAppListPropertiesFromJSONArray(JSONArray array) {
        ArrayList<AppList> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.optJSONObject(i);
            if (obj == null)
                continue;
            AppList app = new AppList();
            app.setAppName(obj.optString("app_name"));
            app.setAppUrl(obj.optString("app_link"));
            app.setAppImage(obj.optString("app_icon"));
            list.add(app);
        }
        return list;
    }
}
