/*
 * Tests for the promotion lists, exit screen, house-ad dialog, theme grid and push registration,
 * run against the local TestServer. setUp starts the server and resets the static lists and links
 * in Globals and PublisherInterstitial, so nothing is carried over from an earlier test. offline()
 * removes the active network, and connectivityChange() broadcasts the connectivity action and runs
 * the main looper so receivers react. TestServer.await waits until background fetches make a
 * condition true. Grids are read through count(), and tap() returns the activity a grid item click
 * starts, or null.
 */
package fabia.dev.safeapp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import fabia.dev.safeapp.Splash.Global.Globals;
import fabia.dev.safeapp.Splash.activity.ExitActivity;
import fabia.dev.safeapp.Splash.gcm.RegistrationIntentService;
import fabia.dev.safeapp.Splash.parser.PreferencesUtils;
import fabia.dev.safeapp.Splash.pubads.PubAdsList;
import fabia.dev.safeapp.Splash.pubads.PublisherInterstitial;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Promotion lists, exit screen, house ads, theme list and push registration. */
@RunWith(RobolectricTestRunner.class)
public class PromotionTest {
    private static final String STORE = "https://play.google.com/store/apps/details?id=";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        Globals.splashAppList = new ArrayList<>();
        Globals.exitAppList = new ArrayList<>();
        Globals.accountLink = Globals.privacyPolicy = "";
        // The exit list is fetched from the test server's "exit" path; one test points it at
        // "missing" instead.
        Globals.strURLExitHalf = BuildConfig.SERVER_URL + "exit";
        PublisherInterstitial.pubAdsList = new ArrayList<>();
    }

    private void offline() {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    private void connectivityChange() {
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int count(Activity a, int grid) {
        return ((GridView) a.findViewById(grid)).getAdapter().getCount();
    }

    private Intent tap(Activity a, int grid, int pos) {
        GridView g = (GridView) a.findViewById(grid);
        // Clicks with a null view, using the position as both position and id.
        g.performItemClick(null, pos, pos);
        // Items start activities through the application context, so the started intent is read
        // from the application.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void keypadStartFetchesListsAndReadsCacheOffline() throws Exception {
        Robolectric.buildActivity(FirstActivity.class).setup();
        connectivityChange();
        // Waits until the background fetch has filled all three lists with what the test server
        // serves.
        TestServer.await(() -> Globals.splashAppList.size() == 6 && Globals.exitAppList.size() == 14
                && PublisherInterstitial.pubAdsList.size() == 2);

        // After the lists and links are cleared and the network goes away, a connectivity change
        // refills the ads and links from what the first fetch stored.
        PublisherInterstitial.pubAdsList = new ArrayList<>();
        Globals.accountLink = Globals.privacyPolicy = "";
        offline();
        connectivityChange();
        assertEquals(2, PublisherInterstitial.pubAdsList.size());
        assertEquals("https://play.google.com/store/apps/developer?id=Example", Globals.accountLink);
        assertEquals("https://example.com/privacy.html", Globals.privacyPolicy);
    }

    @Test
    public void exitScreenSplitsServerListAndTapOpensLink() throws Exception {
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
        connectivityChange();
        TestServer.await(() -> ((GridView) exit.findViewById(R.id.gvAppList2)).getAdapter() != null);
        // The 14 exit entries are split 6 + 4 + 4 over the three grids.
        assertEquals(6, count(exit, R.id.gvAppList));
        assertEquals(4, count(exit, R.id.gvAppList1));
        assertEquals(4, count(exit, R.id.gvAppList2));
        Intent open = tap(exit, R.id.gvAppList2, 1);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // The second entry of the third grid opens its store link with ACTION_VIEW.
        assertEquals(STORE + "com.example.pdfreader", open.getDataString());
    }

    @Test
    public void exitScreenOfflineShowsCachedListAndTapOnlyWarns() {
        // Cached exit JSON with two entries, stored under exit_json for offline use.
        PreferencesUtils.getInstance(app).setPrefString("exit_json", "{\"status\":true,\"data\":["
                + "{\"app_name\":\"A\",\"app_link\":\"" + STORE + "a\"},{\"app_name\":\"B\",\"app_link\":\"" + STORE + "b\"}]}");
        offline();
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
        connectivityChange();
        assertEquals(2, count(exit, R.id.gvAppList));
        assertEquals(View.VISIBLE, exit.findViewById(R.id.loutApps).getVisibility());
        // With only the cached list, the two extra grids are hidden.
        assertEquals(View.GONE, exit.findViewById(R.id.gvAppList1).getVisibility());
        assertEquals(View.GONE, exit.findViewById(R.id.gvAppList2).getVisibility());
        // Offline, a tap only warns and opens nothing.
        assertNull(tap(exit, R.id.gvAppList, 0));
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void exitScreenHidesAppsWhenServerGivesNone() throws Exception {
        // An unknown path gives an empty list, and the whole apps section is hidden.
        Globals.strURLExitHalf = BuildConfig.SERVER_URL + "missing";
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
        connectivityChange();
        TestServer.await(() -> ((GridView) exit.findViewById(R.id.gvAppList)).getAdapter() != null
                && count(exit, R.id.gvAppList) == 0);
        assertEquals(View.GONE, exit.findViewById(R.id.loutApps).getVisibility());
    }

    @Test
    public void houseAdShownFromListNoneWhenEmpty() {
        // With isAd set and an empty pubAdsList, no dialog is shown.
        Intent isAd = new Intent(app, FirstActivity.class).putExtra("isAd", true);
        Robolectric.buildActivity(FirstActivity.class, isAd).setup();
        assertNull(ShadowDialog.getLatestDialog());

        PubAdsList ad = new PubAdsList();
        ad.setAppName("Photo Editor");
        ad.setAppUrl(STORE + "com.example.photoeditor");
        PublisherInterstitial.pubAdsList.add(ad);
        Robolectric.buildActivity(FirstActivity.class, isAd).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Photo Editor", ((TextView) dialog.findViewById(R.id.txtPubName)).getText().toString());
        // The install button opens the ad's store URL.
        dialog.findViewById(R.id.txtPubInstall).performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(STORE + "com.example.photoeditor", open.getDataString());
    }

    @Test
    public void themeListTapOpensStorePage() throws Exception {
        Activity themes = Robolectric.buildActivity(NotificationDisplayClass.class).setup().get();
        // The theme grid fills from the server; the second item opens its store page.
        TestServer.await(() -> count(themes, R.id.themegrid) == 3);
        assertEquals(STORE + "com.example.theme.green", tap(themes, R.id.themegrid, 1).getDataString());
    }

    @Test
    public void keypadStartRegistersForPushOnce() throws Exception {
        Robolectric.buildActivity(FirstActivity.class).setup();
        Intent reg = shadowOf(app).getNextStartedService();
        assertEquals(RegistrationIntentService.class.getName(), reg.getComponent().getClassName());
        Robolectric.buildIntentService(RegistrationIntentService.class, reg).create().startCommand(0, 1);
        // Registration ends by setting the "token" preference.
        TestServer.await(() -> Globals.getPrefBoolean(app, "token"));

        // With "token" already set, a later start does not start the registration service again.
        Robolectric.buildActivity(FirstActivity.class).setup();
        assertNull(shadowOf(app).getNextStartedService());
    }
}
