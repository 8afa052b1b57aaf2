package fabia.dev.safeapp;

import android.app.Service;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Handler;
import android.os.IBinder;

import com.appthruster.utils.DataBaseNew;
import com.appthruster.utils.Utils;
import com.patternlock.activity.PatternLockActivity;
import com.welridor.lock.GestureLockActivity;

/**
 * Watches which app comes to the front (usage access) while app lock is on, and puts the lock
 * screen chosen by "login_type" over a locked app. Once that screen stores "Lock" = "True", the
 * app is let be until another one comes to the front.
 */
public class AppLockService extends Service {
    private static final long CHECK_INTERVAL = 1000;
    private final Handler handler = new Handler();
    private String current;

    private final Runnable check = new Runnable() {
        @Override
        public void run() {
            checkForeground();
            handler.postDelayed(this, CHECK_INTERVAL);
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        handler.removeCallbacks(check);
        handler.post(check);
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(check);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    void checkForeground() {
        if (Utils.getFromUserDefaults1(this, "valid_edapplock") == 0) {
            return;
        }
        String top = foregroundPackage();
        if (top == null || top.equals(getPackageName())) {
            return;
        }
        SharedPreferences pref = getSharedPreferences("pref", MODE_PRIVATE);
        if (top.equals(current) && pref.getString("Lock", "").equals("True")) {
            return;
        }
        if (!top.equals(current)) {
            current = top;
            pref.edit().putString("Lock", "False").commit();
        }
        if (isLocked(top)) {
            Class<?> screen = LockActivity.class;
            int loginType = Utils.getIntegerFromUserDefaults(this, "login_type");
            if (loginType == 1) {
                screen = PatternLockActivity.class;
            } else if (loginType == 3) {
                screen = GestureLockActivity.class;
            }
            Intent intent = new Intent(this, screen);
            intent.putExtra("Packagename", top);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    /** The package of the last app moved to the front in the past minute, or null. */
    private String foregroundPackage() {
        UsageStatsManager usm = (UsageStatsManager) getSystemService(USAGE_STATS_SERVICE);
        long now = System.currentTimeMillis();
        UsageEvents events = usm.queryEvents(now - 60 * 1000, now + 1);
        UsageEvents.Event event = new UsageEvents.Event();
        String top = null;
        while (events != null && events.hasNextEvent()) {
            events.getNextEvent(event);
            if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                top = event.getPackageName();
            }
        }
        return top;
    }

    private boolean isLocked(String packagename) {
        DataBaseNew db = new DataBaseNew(this);
        db.open();
        Cursor cursor = db.getPackageListUnique(packagename, "1");
        boolean locked = cursor != null && cursor.getCount() > 0;
        if (cursor != null) {
            cursor.close();
        }
        db.close();
        return locked;
    }
}
