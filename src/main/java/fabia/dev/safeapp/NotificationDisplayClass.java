/*
 * Shows a grid of apps fetched from the server and opens the tapped app's Play Store page. init
 * binds an empty adapter and then requests SERVER_URL + "themes" asynchronously.
 * AppThemeResponseHandler shows a progress dialog during the request. On success it parses the
 * body as a JSON array, maps it onto AppThemeInfo with Gson, and adds the items to the adapter.
 * The click listener reads that same appThemeInfo, so a grid position indexes the list that was
 * added.
 */
package fabia.dev.safeapp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.appthruster.adapter.ThemeListAdapter1;
import com.appthruster.object.AppThemeInfo;
import com.appthruster.utils.AlertMessages;
import com.appthruster.utils.ConnectionDetector;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONException;

public class NotificationDisplayClass extends Activity {

    GridView themegrid;

    AlertMessages message;
    Boolean isInternetPresent = false;
    ConnectionDetector cd;
    ImageView imgback;
    ProgressDialog pd;
    JSONArray arr;

    ThemeListAdapter1 themeListAdapter;

    AppThemeInfo appThemeInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notificationdisplay);

        init();
    }

    public void init()
    {
        message = new AlertMessages(NotificationDisplayClass.this);
        cd = new ConnectionDetector(NotificationDisplayClass.this);
        isInternetPresent = cd.isConnectingToInternet();
        pd = new ProgressDialog(this);

        themegrid = (GridView)findViewById(R.id.themegrid);

        imgback = (ImageView)findViewById(R.id.imgback);

        themeListAdapter = new ThemeListAdapter1(NotificationDisplayClass.this);

        themegrid.setAdapter(themeListAdapter);
        // appThemeInfo is set only after a successful response. Until then the adapter holds no
        // items, so no position can be clicked.
        themegrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the chosen app's Play Store page.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appThemeInfo.listdata.get(position).Id)));
            }
        });
        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The handler is created here on the UI thread, so its callbacks run there and can update
        // the dialog and adapter directly.
        new AsyncHttpClient().get(BuildConfig.SERVER_URL + "themes", new AppThemeResponseHandler());
    }

    class AppThemeResponseHandler extends AsyncHttpResponseHandler {

        @Override
        public void onStart() {
            pd.show();
            super.onStart();

        }

        @Override
        public void onFinish() {
            pd.dismiss();
            super.onFinish();

        }

        @Override
        public void onSuccess(int statusCode,Header[] headers, byte[] response) {
            try {
                // A body that is not a JSON array ends the handling here with no items added.
                // onFinish still dismisses the dialog.
                arr = new JSONArray(new String(response));
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }


            Gson gson = new Gson();
            // Gson needs an object, so the array is wrapped under "listdata". For example,
            // [{"Id":"a"}] becomes {"listdata":[{"Id":"a"}]}, and listdata.get(0).Id is "a".
            appThemeInfo = gson.fromJson("{\"listdata\":" + arr + "}", AppThemeInfo.class);
            themeListAdapter.addAll(appThemeInfo.listdata);

        }

        /**
         * A failed request adds nothing, so the grid stays empty. The progress dialog is closed by
         * onFinish.
         */
        @Override
        public void onFailure(int statusCode,Header[] headers, byte[] errorResponse,
                              Throwable e) {
        }
    }
}
