/*
 * Tests for the pattern and gesture locks: each is chosen in Settings, saved on its own screen,
 * then asked for when the app starts again. choose() goes from the main screen through Settings
 * and the change-password dialog to the chosen lock-setting screen. nextStart() saves a PIN,
 * starts FirstActivity and builds whichever lock screen it launches. pattern() and stroke() turn
 * cell lists and wave shapes into timed MotionEvent sequences. Each test saves a lock, reads
 * login_type, then checks that a wrong entry is refused and the right one opens MainActivity.
 */
package fabia.dev.safeapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.appthruster.utils.Utils;
import com.patternlock.activity.PatternLockActivity;
import com.patternlock.activity.PatternView;
import com.patternlock.activity.SavePatternLockActivty;
import com.welridor.lock.GestureLockActivity;
import com.welridor.lock.SaveGesturePatternLock;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Pattern and gesture locks, set from Settings and asked for at the next start. */
@RunWith(RobolectricTestRunner.class)
public class LocksTest {

    /** Settings → change password → the given choice; returns the lock-setting screen it opens. */
    private static <T extends Activity> T choose(int choice, Class<T> screen) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_settings).performClick();
        // Runs the work posted by the settings click, so the change-password row exists before it
        // is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.lout_cpswd).performClick();
        ShadowDialog.getLatestDialog().findViewById(choice).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** The next app start (a PIN was set up before); returns the lock screen it opens. */
    private static <T extends Activity> T nextStart(Class<T> lock) {
        // A stored PIN makes FirstActivity treat this as a later start and open the lock screen
        // instead of the PIN set-up keypad.
        Utils.saveToUserDefaults(RuntimeEnvironment.getApplication(), "pin", "1234");
        Activity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        Intent next = shadowOf(first).getNextStartedActivity();
        assertEquals(lock.getName(), next.getComponent().getClassName());
        // The lock screen opened at start-up carries from_app set to true.
        assertTrue(next.getBooleanExtra("from_app", false));
        return Robolectric.buildActivity(lock, next).setup().get();
    }

    private static void touch(View v, long start, int i, int action, float x, float y) {
        // Event i is stamped start + 20·i ms, so a sequence reads as one gesture 20 ms per step
        // apart; metaState is 0.
        MotionEvent e = MotionEvent.obtain(start, start + 20 * i, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /** Down at the first cell's centre, moves through the others, up. */
    private static void pattern(View grid, int... cells) {
        long t = SystemClock.uptimeMillis();
        // The loop runs cells.length + 1 times: DOWN on the first cell, MOVE on each next cell,
        // and UP repeating the last cell through Math.min. Cell c sits in column c%3 and row c/3,
        // at the centre (2·col+1)/6 of the width and height. For example, cell 5 is column 2, row
        // 1, which gives x = 5/6 of the width and y = 1/2 of the height.
        for (int i = 0; i <= cells.length; i++) {
            int c = cells[Math.min(i, cells.length - 1)];
            touch(grid, t, i, i == 0 ? MotionEvent.ACTION_DOWN : i == cells.length ? MotionEvent.ACTION_UP
                    : MotionEvent.ACTION_MOVE, grid.getWidth() * (2 * (c % 3) + 1) / 6f, grid.getHeight() * (2 * (c / 3) + 1) / 6f);
        }
    }

    /** A 40-point stroke across the middle, dx of the width wide (negative: right to left), made of `waves` half-waves. */
    private static void stroke(View v, int waves, float dx) {
        long t = SystemClock.uptimeMillis();
        // Makes 41 events with f going from 0 to 1. x runs from (0.5 − dx/2) to (0.5 + dx/2) of
        // the width, so 0.8 gives 0.1 to 0.9, and −0.8 runs back from 0.9 to 0.1. y swings up to
        // 0.3 of the height around the middle as sin(π·waves·f): 1 gives one arc, and 3 gives
        // three alternating ones.
        for (int i = 0; i <= 40; i++) {
            float f = i / 40f;
            touch(v, t, i, i == 0 ? MotionEvent.ACTION_DOWN : i == 40 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE,
                    v.getWidth() * (0.5f - dx / 2 + dx * f), v.getHeight() * (0.5f - 0.3f * (float) Math.sin(Math.PI * waves * f)));
        }
        // Two seconds of looper time let anything the view posts with a delay after the stroke
        // finish before the test asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void patternSetInSettingsUnlocksTheNextStart() {
        SavePatternLockActivty save = choose(R.id.lout_pattern, SavePatternLockActivty.class);
        // Confirming before anything is drawn only shows a toast, and the screen stays open.
        save.findViewById(R.id.confirmPattern).performClick();
        assertEquals(save.getString(R.string.locks_draw_first), ShadowToast.getTextOfLatestToast());
        assertFalse(save.isFinishing());
        // Top row left to right, then down the right column.
        pattern(save.findViewById(R.id.patternView), 0, 1, 2, 5, 8);
        save.findViewById(R.id.confirmPattern).performClick();
        assertTrue(save.isFinishing());
        assertEquals(1, Utils.getIntegerFromUserDefaults(save, "login_type"));

        PatternLockActivity lock = nextStart(PatternLockActivity.class);
        PatternView grid = lock.findViewById(R.id.patternView);
        // A wrong pattern, the left column, shows a toast, clears the grid and starts nothing.
        pattern(grid, 0, 3, 6);
        assertEquals(lock.getString(R.string.locks_wrong_pattern), ShadowToast.getTextOfLatestToast());
        assertEquals("", grid.getPattern());
        assertNull(shadowOf(lock).getNextStartedActivity());
        pattern(grid, 0, 1, 2, 5, 8);
        assertEquals(MainActivity.class.getName(), shadowOf(lock).getNextStartedActivity().getComponent().getClassName());
        assertTrue(lock.isFinishing());
    }

    @Test
    public void gestureSetInSettingsUnlocksTheNextStart() {
        SaveGesturePatternLock save = choose(R.id.lout_gesture, SaveGesturePatternLock.class);
        // The first two clicks show that neither an empty pad nor a bare tap is accepted.
        save.findViewById(R.id.continues).performClick();
        assertEquals("Please draw pattern first!", ShadowToast.getTextOfLatestToast());
        View drawing = save.findViewById(R.id.savegestures);
        long t = SystemClock.uptimeMillis();
        touch(drawing, t, 0, MotionEvent.ACTION_DOWN, 50, 50);
        touch(drawing, t, 1, MotionEvent.ACTION_UP, 50, 50);
        save.findViewById(R.id.continues).performClick();
        assertEquals("a bare tap is no gesture", "Please draw pattern first!", ShadowToast.getTextOfLatestToast());
        assertFalse(save.isFinishing());
        stroke(drawing, 1, 0.8f);
        save.findViewById(R.id.continues).performClick();
        assertTrue(save.isFinishing());
        assertEquals(3, Utils.getIntegerFromUserDefaults(save, "login_type"));
        // The saved gesture does not end up as gesture.txt in the external files directory.
        assertFalse(new File(save.getExternalFilesDir(null), "gesture.txt").exists());

        GestureLockActivity lock = nextStart(GestureLockActivity.class);
        View overlay = lock.findViewById(R.id.lockgestures);
        // Three half-waves drawn right to left do not match the single left-to-right arc that was
        // saved.
        stroke(overlay, 3, -0.8f);
        assertEquals(lock.getString(R.string.locks_wrong_gesture), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(lock).getNextStartedActivity());
        stroke(overlay, 1, 0.8f);
        assertEquals(MainActivity.class.getName(), shadowOf(lock).getNextStartedActivity().getComponent().getClassName());
        assertTrue(lock.isFinishing());
    }

    @Test
    public void gestureThatCannotBeStoredIsToldAndNotSet() {
        SaveGesturePatternLock save = choose(R.id.lout_gesture, SaveGesturePatternLock.class);
        // Putting a directory where gesture.txt would go in the files directory makes saving fail,
        // so login_type stays 0.
        assertTrue(new File(save.getFilesDir(), "gesture.txt").mkdirs());
        stroke(save.findViewById(R.id.savegestures), 1, 0.8f);
        save.findViewById(R.id.continues).performClick();
        assertEquals("Your password does not save", ShadowToast.getTextOfLatestToast());
        assertFalse(save.isFinishing());
        assertEquals(0, Utils.getIntegerFromUserDefaults(save, "login_type"));
    }
}
