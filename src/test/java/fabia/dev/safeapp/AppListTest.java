/*
 * Robolectric tests that drive MainActivity through its buttons and rows, then check views,
 * toasts, the app's SQLite databases and stored preferences. setUp installs two launcher apps and
 * one home app in the shadow package manager. Helpers start the activity with AsyncTasks run
 * inline, tap views, read list rows and count database rows. The tests cover locking from the
 * list, a scan that ends after the list was left, a list with no header, recreation, settings
 * persistence, click sounds and the intruder lists.
 */
package fabia.dev.safeapp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.*;
import android.content.pm.*;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.*;

import com.appthruster.object.PackageInfoClass;
import com.appthruster.utils.MediaDB;
import com.appthruster.utils.PrefUtils;
import com.appthruster.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.util.ArrayList;
import java.util.List;

/** The app list, its stores, the intruder lists and the settings switches. */
@RunWith(RobolectricTestRunner.class)
public class AppListTest {
    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Installs an app with one activity answering MAIN + the given category. */
    static void install(String pkg, String label, String category) throws Exception {
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg;
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = pkg;
        pi.applicationInfo.nonLocalizedLabel = label;
        ShadowPackageManager spm = shadowOf(app().getPackageManager());
        spm.installPackage(pi);
        // A colour taken from the label's hash gives each app its own icon object, which rows
        // later checks by identity.
        spm.setApplicationIcon(pkg, new ColorDrawable(label.hashCode()));
        ComponentName c = new ComponentName(pkg, pkg + ".Main");
        spm.addActivityIfNotPresent(c);
        IntentFilter f = new IntentFilter(Intent.ACTION_MAIN);
        // Only the category differs between installs. Home, installed with CATEGORY_HOME, never
        // appears in rows, so the list shows launcher apps only.
        f.addCategory(category);
        spm.addIntentFilterForActivity(c, f);
    }

    /** MainActivity with its first app scan done. */
    static MainActivity start() {
        // Runs each AsyncTask at once on the calling thread, so the app scan is done when setup
        // returns; idle then drains work posted to the main thread.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    static void tap(MainActivity main, int id) {
        main.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void tapRow(MainActivity main, int position) {
        ListView list = (ListView) main.findViewById(R.id.list_apps);
        // performItemClick needs a row view, so one is built through the adapter for the same
        // position.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    static int res(View image) {
        // Returns the resource id the image's drawable was created from, which lets tests compare
        // icons by id.
        return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
    }

    /** Each app row: "name:mark", the icon checked on the way. */
    static List<String> rows(MainActivity main) throws Exception {
        ListView list = (ListView) main.findViewById(R.id.list_apps);
        List<String> rows = new ArrayList<>();
        // Starts at 1 because, wherever rows is used here, position 0 is not an app row.
        for (int i = 1; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            String pkg = ((PackageInfoClass) list.getAdapter().getItem(i)).getAppsPackagename();
            // assertSame requires the very Drawable the package manager returns, not an equal
            // copy.
            assertSame(app().getPackageManager().getApplicationIcon(pkg),
                    ((ImageView) row.findViewById(R.id.app_icon)).getDrawable());
            rows.add(((TextView) row.findViewById(R.id.app_name)).getText() + ":"
                    + (res(row.findViewById(R.id.app_lock)) == R.drawable.edapplock ? "locked" : "open"));
        }
        return rows;
    }

    static long count(String db, String sql) {
        // Opens the app's database file by name for each count and closes it afterwards, so each
        // count sees what the app has committed.
        SQLiteDatabase d = app().openOrCreateDatabase(db, 0, null);
        try {
            return DatabaseUtils.longForQuery(d, sql, null);
        } finally {
            d.close();
        }
    }

    @Before
    public void setUp() throws Exception {
        install("com.example.zoo", "Zoo", Intent.CATEGORY_LAUNCHER);
        install("com.example.mail", "Mail", Intent.CATEGORY_LAUNCHER);
        install("com.example.home", "Home", Intent.CATEGORY_HOME);
    }

    @Test
    public void listLocksUnlocksAndKeepsStates() throws Exception {
        // This package name starts with the app's own name but still shows in the list, so only an
        // exact match with the stored package is left out.
        install("fabia.dev.safeapp.theme.blue", "Blue", Intent.CATEGORY_LAUNCHER);
        MainActivity main = start();
        assertEquals("[Blue:open, Mail:open, Zoo:open]", rows(main).toString());
        assertTrue(PrefUtils.getTheme(app()).contains("\"packagename\":\"fabia.dev.safeapp\""));

        String mailLocked = "select count(*) from applist where packagename='com.example.mail' and flag='1'";
        String mailRow = "select count(*) from getapppackage where packagename='com.example.mail' and flag=1";
        // Position 2 is Mail, because rows, which starts at position 1, lists Blue first.
        tapRow(main, 2);
        assertEquals(" Locked :Mail", ShadowToast.getTextOfLatestToast());
        assertEquals("[Blue:open, Mail:locked, Zoo:open]", rows(main).toString());
        // Locking writes one matching row in each of applist.db and applock.db, so the sum is 2
        // when locked and 0 after unlocking.
        assertEquals(2, count("applist.db", mailLocked) + count("applock.db", mailRow));
        tapRow(main, 2);
        assertEquals("Mail Unlocked", ShadowToast.getTextOfLatestToast());
        assertEquals(0, count("applist.db", mailLocked) + count("applock.db", mailRow));

        tapRow(main, 3);
        // A fresh start reads the lock states back, so Zoo stays locked and Mail stays open.
        assertEquals("[Blue:open, Mail:open, Zoo:locked]", rows(start()).toString());
    }

    @Test
    public void firstScanFinishesAfterTheListIsLeft() throws Exception {
        install("fabia.dev.safeapp.theme.blue", "Blue", Intent.CATEGORY_LAUNCHER);
        List<Runnable> scans = new ArrayList<>();
        // Collects the scan instead of running it, so it can be finished later while Settings is
        // shown.
        ShadowPausedAsyncTask.overrideExecutor(scans::add);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main, R.id.btn_settings);
        // The first showing of the list queued exactly one scan, and opening Settings queued none.
        assertEquals(1, scans.size());
        scans.get(0).run();
        shadowOf(Looper.getMainLooper()).idle();
        // Back on the list, the rows must come from the scan that finished while the list was
        // away.
        tap(main, R.id.btn_apps);
        assertEquals("[Blue:open, Mail:open, Zoo:open]", rows(main).toString());
        assertTrue(PrefUtils.getTheme(app()).contains("\"packagename\":\"fabia.dev.safeapp\""));
    }

    @Test
    public void listShownWithoutHeaderTapsTheRowTapped() {
        MainActivity main = start();
        // With is_first stored before the list is rebuilt, position 0 is the first app, Mail,
        // instead of a non-app row.
        Utils.saveToUserDefaults(app(), "is_first", "shown");
        tap(main, R.id.btn_apps);
        tapRow(main, 0);
        assertEquals(" Locked :Mail", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void settingsAndHiddenEyesSurviveRecreation() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        for (int screen : new int[]{R.id.btn_settings, R.id.btn_hidden_eyes}) {
            tap(main.get(), screen);
            // Whatever screen was open, the recreated activity must come back to the list without
            // failing.
            main.recreate();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(main.get().getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof ListAppFragment);
        }
    }

    /** Icons and selected states of the five Settings switches. */
    static List<String> switches(MainActivity main) {
        List<String> s = new ArrayList<>();
        s.add(main.findViewById(R.id.lout_edapplock).isSelected() + " " + res(main.findViewById(R.id.ivlockunlock)));
        s.add(main.findViewById(R.id.lout_sound).isSelected() + " " + res(main.findViewById(R.id.sound)));
        s.add("" + res(main.findViewById(R.id.ivappRminder)));
        s.add("" + res(main.findViewById(R.id.ivInstallAlert)));
        s.add("" + res(main.findViewById(R.id.ivCleanup)));
        return s;
    }

    @Test
    public void settingsSwitchesSurviveReopen() {
        MainActivity main = start();
        tap(main, R.id.btn_settings);
        List<String> before = switches(main);
        // Tapping each of the five rows once must change every switch's state or icon.
        int[] rows = {R.id.lout_edapplock, R.id.lout_sound, R.id.lout_AppRminder, R.id.lout_installalert, R.id.lout_cleanup};
        for (int id : rows) {
            tap(main, id);
        }
        List<String> after = switches(main);
        for (int i = 0; i < rows.length; i++) {
            assertNotEquals(before.get(i), after.get(i));
        }
        // A new MainActivity must read the same toggled values back from storage.
        main = start();
        tap(main, R.id.btn_settings);
        assertEquals(after, switches(main));
    }

    @Test
    public void soundOnPlaysKeypadAndListSounds() {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Empty media info for every source lets MediaPlayer.create succeed under Robolectric, and
        // the create listener records each player made.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        MainActivity main = start();
        tapRow(main, 1);
        // Sound is off by default, so tapping a row creates no player.
        assertTrue(players.isEmpty());
        tap(main, R.id.btn_settings);
        tap(main, R.id.lout_sound);
        tap(main, R.id.btn_apps);
        // With sound on, a row tap makes the first player, from lock_sound.
        tapRow(main, 1);
        FirstActivity keypad = Robolectric.buildActivity(FirstActivity.class).setup().get();
        // A keypad digit makes the second player, from click, and both must be left started.
        keypad.findViewById(R.id.lout_num1).performClick();
        assertEquals(2, players.size());
        assertEquals(R.raw.lock_sound, players.get(0).getSourceResId());
        assertEquals(R.raw.click, players.get(1).getSourceResId());
        for (ShadowMediaPlayer player : players) {
            assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        }
    }

    static void addHack(String pkg) {
        // Opening and closing MediaDB first lets it set up media.db, so the hacks table exists for
        // the raw insert below.
        MediaDB m = new MediaDB(app());
        m.open();
        m.close();
        SQLiteDatabase d = app().openOrCreateDatabase("media.db", 0, null);
        ContentValues v = new ContentValues();
        v.put("path", "/none.jpg");
        v.put("app", pkg);
        // A fixed millisecond timestamp: HackAttempt shows it as a formatted time, and the
        // fragment shows it raw, as the asserts below expect.
        v.put("timestamp", "1700000000000");
        d.insert("hacks", null, v);
        d.close();
    }

    /** The list's rows as "app time", and that the empty text shows exactly when there are none. */
    static String hacks(View root) {
        ListView list = (ListView) root.findViewById(R.id.list);
        boolean empty = root.findViewById(R.id.textview).getVisibility() == View.VISIBLE;
        // The empty text and the list are never both visible or both hidden.
        assertEquals(empty, list.getVisibility() != View.VISIBLE);
        String s = "";
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            assertNotNull(((ImageView) row.findViewById(R.id.front)).getDrawable());
            s += ((TextView) row.findViewById(R.id.app)).getText() + " "
                    + ((TextView) row.findViewById(R.id.time)).getText() + ";";
        }
        // The prefix makes an empty list read "empty" while any stray rows still show up in a
        // failed assert.
        return empty ? "empty" + s : s;
    }

    @Test
    public void hackListsShowAndDeleteRows() {
        addHack("com.example.mail");
        // This package is not installed; HackAttempt still lists it, with an empty name, which is
        // why the second row in the pattern has no app text before its time.
        addHack("gone.app");
        HackAttempt activity = Robolectric.buildActivity(HackAttempt.class).setup().get();
        View root = activity.findViewById(android.R.id.content);
        // Matches the tail of one row: a space, a time shaped like dd/dd/dd hh:mm AM or PM, and
        // the row separator.
        String t = " \\d\\d/\\d\\d/\\d\\d \\d\\d:\\d\\d [AP]M;";
        assertTrue(hacks(root).matches("Mail" + t + t));
        // In this activity, the delete view clears all rows at once without asking.
        activity.findViewById(R.id.delete).performClick();
        assertEquals("empty", hacks(root));

        addHack("com.example.mail");
        MainActivity main = start();
        tap(main, R.id.btn_hidden_eyes);
        root = main.findViewById(R.id.main_container);
        // Only the Mail row added after the earlier delete exists, and the fragment shows its
        // timestamp as stored.
        assertEquals("Mail 1700000000000;", hacks(root));
        tap(main, R.id.delete1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("empty", hacks(root));
        // Once nothing is left, the delete button hides and the hacks table in media.db is empty,
        // not only the list on screen.
        assertEquals(View.GONE, root.findViewById(R.id.delete1).getVisibility());
        assertEquals(0, count("media.db", "select count(*) from hacks"));
    }
}
