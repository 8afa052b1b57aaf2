/*
 * Exit confirmation screen that also promotes other apps in up to three grids. A list arrives
 * either from the network, in OnAppListReceivedExit after requestAppList, or, when offline, from
 * JSON cached in preferences under "exit_json". Both paths go through setRecyclerView, which cuts
 * the list into slices 0–5, 6–9 and 10 onward and passes each to displayList, which binds a grid
 * and its header. Item taps open the item's URL only when isOnline() passes. Yes returns RESULT_OK
 * and finishes, No brings MainActivity back, and a connectivity receiver is registered only
 * between onResume and onPause.
 */
package fabia.dev.safeapp.Splash.activity;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import fabia.dev.safeapp.MainActivity;
import fabia.dev.safeapp.R;
import fabia.dev.safeapp.Splash.Global.ExpandableGridView;
import fabia.dev.safeapp.Splash.Global.Globals;
import fabia.dev.safeapp.Splash.adapter.AppList_AdapterExit;
import fabia.dev.safeapp.Splash.adapter.AppList_AdapterExit1;
import fabia.dev.safeapp.Splash.adapter.AppList_AdapterExit2;
import fabia.dev.safeapp.Splash.model.AppList;
import fabia.dev.safeapp.Splash.parser.AppListJSONParser;
import fabia.dev.safeapp.Splash.parser.PreferencesUtils;
import fabia.dev.safeapp.Splash.receiver.NetworkChangeReceiver;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Show exit confirmation dialog
 */
public class ExitActivity extends AppCompatActivity implements AppListJSONParser.AppListListener {
    private TextView no, yes, btnRate;
    /**
     * One grid per slice: grid_list shows items 0–5, grid_list1 items 6–9 and grid_list2 items
     * from 10 on.
     */
    ExpandableGridView grid_list, grid_list1, grid_list2;
    AppListJSONParser objAppListJSONParser;
    /**
     * The three slices of the current list. Each is handed by reference to its grid's adapter, so
     * the slices are cleared and refilled rather than replaced.
     */
    ArrayList<AppList> appList, appList1, appList2;
    BroadcastReceiver mNetworkBroadcastReceiver;
    private TextView tv_recomm_app, tv_awsm_app, tv_like_app;
    /**
     * looptime1 and looptime2 are the exclusive end indices of the first and second slices.
     * setRecyclerView sets them just before displayList reads them, and the third slice runs to
     * the list's size.
     */
    int looptime1, looptime2, looptime3;
    private PreferencesUtils pref;
    /**
     * Container for the whole promoted-apps section; it stays hidden until displayList shows the
     * first slice.
     */
    private LinearLayout loutApps;

    /**
     * Swallows the back key, so the user has to choose Yes or No to leave this screen.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_exit);

        objAppListJSONParser = new AppListJSONParser();
        pref = PreferencesUtils.getInstance(ExitActivity.this);

        // Must run before the listeners below are attached, because it looks up the three grids
        // and creates the lists those listeners read.
        bindConfirmExit();

        // A grid position maps straight onto appList because that grid's adapter was built from
        // the same list. When offline, a tap only shows a toast.
        grid_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                if (isOnline()) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(appList.get(position).getAppUrl()));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // No installed app could handle the URL, so nothing was opened.
                        Toast.makeText(ExitActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                    }
                } else
                    Toast.makeText(ExitActivity.this, "No internet connection",
                            Toast.LENGTH_SHORT).show();

            }
        });
        // Same handling as above, for the 6–9 slice held in appList1.
        grid_list1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                if (isOnline()) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(appList1.get(position).getAppUrl()));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(ExitActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                    }
                } else
                    Toast.makeText(ExitActivity.this, "No internet connection",
                            Toast.LENGTH_SHORT).show();

            }
        });
        // Same handling for the slice from index 10, held in appList2.
        grid_list2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                if (isOnline()) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(appList2.get(position).getAppUrl()));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(ExitActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                    }
                } else
                    Toast.makeText(ExitActivity.this, "No internet connection",
                            Toast.LENGTH_SHORT).show();

            }
        });
    }

    /**
     * Looks up the views, then hides every header and the whole apps section until a list arrives.
     * It also creates the empty slice lists and wires up the three buttons.
     */
    private void bindConfirmExit() {
        no = (TextView) findViewById(R.id.btnNo);
        yes = (TextView) findViewById(R.id.btnYes);
        btnRate = (TextView) findViewById(R.id.btnRate);
        grid_list = (ExpandableGridView) findViewById(R.id.gvAppList);
        grid_list.setExpanded(true);
        grid_list1 = (ExpandableGridView) findViewById(R.id.gvAppList1);
        grid_list1.setExpanded(true);
        grid_list2 = (ExpandableGridView) findViewById(R.id.gvAppList2);
        grid_list2.setExpanded(true);

        tv_recomm_app = (TextView) findViewById(R.id.tv_recomm_app);
        tv_awsm_app = (TextView) findViewById(R.id.tv_awsm_app);
        tv_like_app = (TextView) findViewById(R.id.tv_like_app);

        tv_recomm_app.setVisibility(View.GONE);
        tv_awsm_app.setVisibility(View.GONE);
        tv_like_app.setVisibility(View.GONE);

        loutApps = (LinearLayout) findViewById(R.id.loutApps);
        loutApps.setVisibility(View.GONE);

        appList = new ArrayList<>();
        appList1 = new ArrayList<>();
        appList2 = new ArrayList<>();

        btnRate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Store page for this app's own package, built from getPackageName() at run time.
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // Opens the store in a fresh task rather than on top of this activity's task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(ExitActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
            }
        });

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Lets whatever started this screen for a result see that the user confirmed exit.
                setResult(RESULT_OK);
                ExitActivity.this.finish();
            }
        });


        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Goes back to the MainActivity below, closing this screen, rather than opening
                // another.
                startActivity(new Intent(ExitActivity.this, MainActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
            }
        });

    }

    /**
     * Splits the list by size. Under 6 items, everything goes to the first grid. With 6 to 10
     * items, 0–5 go to the first grid and the rest to the second. Over 10 items, a third grid
     * takes everything from index 10. For 14 items: looptime1 = 6, looptime2 = 10, giving slices
     * 0–5, 6–9 and 10–13. With exactly 6 items, the second slice is empty but its grid and header
     * are still shown.
     */
    private void setRecyclerView(ArrayList<AppList> appList) {

        // The qualified names are needed because the parameter shadows the field appList. Clearing
        // first stops repeat calls from appending the same items again.
        ExitActivity.this.appList.clear();
        ExitActivity.this.appList1.clear();
        ExitActivity.this.appList2.clear();
        if (appList.size() < 6) {
            looptime1 = appList.size();
            displayList(true, false, false, appList);

        } else {
            looptime1 = 6;

            if (appList.size() <= 10) {
                looptime2 = appList.size();

                displayList(true, true, false, appList);
            } else {
                looptime2 = 10;
                looptime3 = appList.size();

                displayList(true, true, true, appList);
            }

        }
    }

    /**
     * For each flag, it either fills that slice, builds a new adapter on it and shows the grid
     * with its header, or hides both. The adapter is set through runOnUiThread, which runs at once
     * on the UI thread and otherwise posts to it.
     */
    private void displayList(boolean show1, boolean show2, boolean show3, ArrayList<AppList> appList) {
        if (show1) {
            // The section is revealed whenever the first slice is shown, even when looptime1 is 0.
            // That is why the empty-result path hides it again afterwards.
            loutApps.setVisibility(View.VISIBLE);
            for (int i = 0; i < looptime1; i++) {
                ExitActivity.this.appList.add(appList.get(i));
                Log.d("size", "setRecyclerView: " + ExitActivity.this.appList.size());
            }
            final AppList_AdapterExit adapterApp = new AppList_AdapterExit(ExitActivity.this, ExitActivity.this.appList);
            ExitActivity.this.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // refresh code for android ui thread

                    grid_list.setAdapter(adapterApp);
                }
            });
            grid_list.setVisibility(View.VISIBLE);
            tv_recomm_app.setVisibility(View.VISIBLE);
        } else {
            grid_list.setVisibility(View.GONE);
            tv_recomm_app.setVisibility(View.GONE);
        }
        if (show2) {
            // Starts at 6 because indices 0–5 already went to the first grid.
            for (int i = 6; i < looptime2; i++) {
                ExitActivity.this.appList1.add(appList.get(i));
                Log.d("size", "setRecyclerView: " + ExitActivity.this.appList1.size());
            }
            final AppList_AdapterExit1 adapterApp1 = new AppList_AdapterExit1(ExitActivity.this, ExitActivity.this.appList1);
            ExitActivity.this.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // refresh code for android ui thread

                    grid_list1.setAdapter(adapterApp1);
                }
            });
            grid_list1.setVisibility(View.VISIBLE);
            tv_awsm_app.setVisibility(View.VISIBLE);
        } else {
            grid_list1.setVisibility(View.GONE);
            tv_awsm_app.setVisibility(View.GONE);
        }
        if (show3) {
            // Runs from index 10 to the end of the passed list.
            for (int i = 10; i < (appList.size()); i++) {
                ExitActivity.this.appList2.add(appList.get(i));
                Log.d("size", "setRecyclerView: " + ExitActivity.this.appList2.size());
            }
            final AppList_AdapterExit2 adapterApp2 = new AppList_AdapterExit2(ExitActivity.this, ExitActivity.this.appList2);
            ExitActivity.this.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // refresh code for android ui thread

                    grid_list2.setAdapter(adapterApp2);
                }
            });
            grid_list2.setVisibility(View.VISIBLE);
            tv_like_app.setVisibility(View.VISIBLE);
        } else {
            grid_list2.setVisibility(View.GONE);
            tv_like_app.setVisibility(View.GONE);
        }
    }

    /**
     * Starts fetching the exit list from Globals.strURLExitHalf, passing this activity, which
     * implements the parser's AppListListener.
     */
    private void requestAppList() {
        objAppListJSONParser.SelectAllAppsExit(ExitActivity.this, Globals.strURLExitHalf);
    }

    /**
     * When online, it requests a list. If an earlier response is already stored in
     * Globals.exitAppList, that list is shown at once; otherwise it requests again. When offline,
     * it falls back to the cached JSON.
     */
    public void setNetworkdetail() {

        if (isOnline()) {
            requestAppList();
            if (Globals.exitAppList.size() > 0) {
                setRecyclerView(Globals.exitAppList);

            } else
                requestAppList();

        } else {
            showMoreApps();
        }
    }


    /**
     * Left empty; this screen acts only on the exit variant below.
     */
    @Override
    public void OnAppListReceived(ArrayList<AppList> oAppList) {


    }

    /**
     * A non-empty result is stored in Globals.exitAppList, so later setNetworkdetail calls can
     * show it at once, and is then displayed.
     */
    @Override
    public void OnAppListReceivedExit(ArrayList<AppList> oAppList) {

        if (oAppList != null && oAppList.size() > 0) {

            Globals.exitAppList = oAppList;
            setRecyclerView(oAppList);

        } else {
            // An empty list is stored instead of null, so the size check in setNetworkdetail can
            // still read it.
            Globals.exitAppList = new ArrayList<>();
            setRecyclerView(Globals.exitAppList);
            // Must follow setRecyclerView, which makes loutApps visible even when there are zero
            // items.
            loutApps.setVisibility(View.GONE);

        }

    }

    /**
     * Returns true only when there is an active network that is connected or connecting and the
     * Wi-Fi or mobile network is too. An active network of another type alone gives false.
     */
    private boolean isOnline() {
        ConnectivityManager conMgr = (ConnectivityManager) this
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isConnectedOrConnecting()) {
            NetworkInfo wifi = conMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobile = conMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

            if ((mobile != null && mobile.isConnectedOrConnecting())
                    || (wifi != null && wifi.isConnectedOrConnecting())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Offline fallback that reads the JSON saved under "exit_json" and expects an object with a
     * "data" array. An empty string or an empty array leaves the grids as they are. A missing
     * "data" key or malformed JSON throws a JSONException, which is only printed.
     */
    private void showMoreApps() {
        String jsondata = pref.getPrefString("exit_json");
        if (!TextUtils.isEmpty(jsondata)) {
            try {
                JSONObject jobj = new JSONObject(jsondata);

                JSONArray jArr = jobj.getJSONArray("data");
                if (jArr.length() != 0) {
                    ArrayList<AppList> list = objAppListJSONParser.SetAppListPropertiesFromJSONArray(jArr);
                    setRecyclerView(list);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    //Network broadcast receiver
    @Override
    protected void onResume() {
        super.onResume();

        // A new receiver is made on every resume. Registration here and unregistration in onPause
        // must stay paired, or unregisterReceiver throws for a receiver that is not registered.
        mNetworkBroadcastReceiver
                = new NetworkChangeReceiver(ExitActivity.this);

        registerReceiver(mNetworkBroadcastReceiver,
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(mNetworkBroadcastReceiver);
    }
}
