/*
 * SelectAdsAllApps sends a GET for the ads. On success the body is stored under "ads_json" if it
 * parses as a JSON object, whatever its status. Success and failure both then call deliver, which
 * reads only the stored value. A failed request therefore still delivers the last good answer.
 * deliver casts the calling activity to PubAdsListListener, so the activity must implement it.
 */
package fabia.dev.safeapp.Splash.pubads;

import android.app.Activity;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import fabia.dev.safeapp.Splash.Global.Globals;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the house ads: {"status":true,"data":[..]}. The answer is kept in the Globals pref
 * "ads_json"; the listener gets the kept list when its status is true, else an empty list.
 */
public class PubAdsListJSONParser {

    public interface PubAdsListListener {
        void OnPubAdsListReceived(ArrayList<PubAdsList> pubAdsList);
    }

    public void SelectAdsAllApps(final Activity listenerActivity, String url) {
        new AsyncHttpClient().get(url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                String json = response == null ? "" : new String(response);
                try {
                    // The body is parsed only as a check and the object is discarded. A body that
                    // is not JSON leaves the earlier stored answer in place.
                    new JSONObject(json);
                    Globals.setPrefString(listenerActivity, "ads_json", json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                deliver(listenerActivity);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                deliver(listenerActivity);
            }
        });
    }

    private void deliver(Activity activity) {
        ArrayList<PubAdsList> list = new ArrayList<>();
        try {
            // When nothing is stored yet, the empty string fails to parse here and the listener
            // gets an empty list.
            JSONObject obj = new JSONObject(Globals.getPrefString(activity, "ads_json"));
            // getBoolean throws when status is missing. The exception is caught below and the list
            // stays empty.
            if (obj.getBoolean("status"))
                list = SetAppListPropertiesFromJSONArray(obj.getJSONArray("data"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ((PubAdsListListener) activity).OnPubAdsListReceived(list);
    }

    /**
     * Has the same shape as the app list parser but reads "app_banner" in place of "app_icon".
     * Entries that are not objects are skipped.
     */
    public ArrayList<PubAdsList> SetAppListPropertiesFromJSONArray(JSONArray array) {
        ArrayList<PubAdsList> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.optJSONObject(i);
            if (obj == null)
                continue;
            PubAdsList ad = new PubAdsList();
            ad.setAppName(obj.optString("app_name"));
            ad.setAppUrl(obj.optString("app_link"));
            ad.setAppBanner(obj.optString("app_banner"));
            list.add(ad);
        }
        return list;
    }
}
