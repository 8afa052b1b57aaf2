/*
 * Robolectric tests that drive the app-lock service with fake usage events and check which lock
 * screen, if any, it opens. front() records a foreground event for a package and then calls
 * check(), which runs the main looper for a second and returns the next activity the application
 * started, or null if none. The apps installed in setUp, the PIN and the increasing event time in
 * the time field are shared by every step. The service must be built and started before front() is
 * called, or no check runs and every call returns null.
 */
package fabia.dev.safeapp;

import static fabia.dev.safeapp.AppListTest.app;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;

import com.appthruster.utils.DataBaseNew;
import com.appthruster.utils.Utils;
import com.patternlock.activity.PatternLockActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

/** The service puts the chosen lock screen over a locked app that comes to the front. */
@RunWith(RobolectricTestRunner.class)
public class AppLockServiceTest {
    /**
     * Timestamp of the last foreground event; kept increasing so each new event sorts after the
     * one before it.
     */
    private long time;

    @Before
    public void setUp() throws Exception {
        AppListTest.install("com.example.mail", "Mail", Intent.CATEGORY_LAUNCHER);
        AppListTest.install("com.example.zoo", "Zoo", Intent.CATEGORY_LAUNCHER);
        AppListTest.install("com.example.home", "Home", Intent.CATEGORY_HOME);
        // The lock screen compares typed digits against this PIN; the four keys clicked below
        // enter 1, 2, 3 and 4.
        Utils.saveToUserDefaults(app(), "pin", "1234");
    }

    /** Brings a package to the front and lets the service run its next check. */
    private Intent front(String pkg) {
        UsageStatsManager usm = (UsageStatsManager) app().getSystemService(Context.USAGE_STATS_SERVICE);
        // If the clock has not moved since the last event, this still moves one millisecond on:
        // with time 1000 and a clock reading of 1000, the event gets 1001.
        time = Math.max(time + 1, System.currentTimeMillis());
        shadowOf(usm).addEvent(pkg, time, UsageEvents.Event.MOVE_TO_FOREGROUND);
        return check();
    }

    private Intent check() {
        // A second of looper time lets the service's posted check run, and whatever it starts then
        // shows up on the application.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        return shadowOf(app()).getNextStartedActivity();
    }

    @Test
    public void lockedAppGetsLockScreenUntilAnotherComesToFront() throws Exception {
        MainActivity main = AppListTest.start();
        assertEquals(AppLockService.class.getName(),
                shadowOf(main).getNextStartedService().getComponent().getClassName());
        // Row 1, then the settings row, are what the checks below rely on: after these taps Mail
        // comes out locked and Zoo does not.
        AppListTest.tapRow(main, 1);
        AppListTest.tap(main, R.id.btn_settings);
        AppListTest.tap(main, R.id.lout_edapplock);
        // Flags 0 and start id 1; the service only watches usage events once it is created and
        // started.
        Robolectric.buildService(AppLockService.class).create().startCommand(0, 1);

        Intent lock = front("com.example.mail");
        assertEquals(LockActivity.class.getName(), lock.getComponent().getClassName());
        assertEquals("com.example.mail", lock.getStringExtra("Packagename"));
        LockActivity screen = Robolectric.buildActivity(LockActivity.class, lock).setup().get();
        // The lock screen shows the icon of the package named in the "Packagename" extra.
        assertSame(app().getPackageManager().getApplicationIcon("com.example.mail"),
                ((ImageView) screen.findViewById(R.id.ivAppIcon)).getDrawable());
        for (int key : new int[]{R.id.layOne, R.id.laySecond, R.id.layThird, R.id.layFourth}) {
            screen.findViewById(key).performClick();
        }
        assertTrue(screen.isFinishing());

        // Once unlocked, Mail staying in front starts nothing. Switching to the unlocked Zoo
        // resets this, so Mail locks again on its return. The later check still returns a lock
        // screen while Mail stays in front and has not been unlocked.
        assertNull(check());
        assertNull(front("com.example.zoo"));
        assertNotNull(front("com.example.mail"));
        assertNotNull(check());
    }

    @Test
    public void unlockedAppOrAppLockOffStartsNothing() {
        // Rows go straight into the database: Mail with "1" and Zoo with "0" as the second value,
        // which the asserts below show as locked and not locked.
        DataBaseNew db = new DataBaseNew(app());
        db.open();
        db.inserAppList("com.example.mail", "1", "Mail", "1");
        db.inserAppList("com.example.zoo", "0", "Zoo", "1");
        db.close();
        Robolectric.buildService(AppLockService.class).create().startCommand(0, 1);
        // App lock is still off in Settings, so even the locked Mail starts nothing.
        assertNull(front("com.example.mail"));

        // Turning valid_edapplock on still starts nothing for Zoo, whose row is not locked.
        Utils.saveToUserDefaults1(app(), "valid_edapplock", 1);
        assertNull(front("com.example.zoo"));
        // With login_type 1 the service opens the pattern lock for Mail instead of LockActivity.
        Utils.saveIntegerToUserDefaults(app(), "login_type", 1);
        assertEquals(PatternLockActivity.class.getName(),
                front("com.example.mail").getComponent().getClassName());
    }
}
