/*
 * Tests for the PIN screens: first set-up, unlock at a later start, changing the PIN from
 * Settings, and the exit screen. type() clicks one view per digit, taking KEYPAD for the set-up
 * and confirm screens and LOCKPAD for the lock screen. confirm() enters the first PIN on
 * FirstActivity and builds the ConfirmActivity it starts for a result. The tests then type the
 * second entry and check the stored "pin", login_type, which screens finish and what each one
 * starts next.
 */
package fabia.dev.safeapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;

import com.appthruster.utils.Utils;

import fabia.dev.safeapp.Splash.activity.ExitActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** PIN set-up, PIN unlock, changing the PIN from Settings, and leaving the main screen. */
@RunWith(RobolectricTestRunner.class)
public class PinFlowTest {
    /**
     * Each array is indexed by the digit itself, so KEYPAD[3] is the key for 3.
     */
    private static final int[] KEYPAD = {R.id.lout_num0, R.id.lout_num1, R.id.lout_num2, R.id.lout_num3,
            R.id.lout_num4, R.id.lout_num5, R.id.lout_num6, R.id.lout_num7, R.id.lout_num8, R.id.lout_num9};
    private static final int[] LOCKPAD = {R.id.layZero, R.id.layOne, R.id.laySecond, R.id.layThird,
            R.id.layFourth, R.id.layFifth, R.id.laySisxth, R.id.laySeven, R.id.layEighth, R.id.layNingth};

    private static void type(Activity activity, int[] keys, String digits) {
        for (char c : digits.toCharArray()) {
            // c − '0' turns '0'..'9' into 0..9; any other character gives an index outside the
            // array and throws ArrayIndexOutOfBoundsException.
            activity.findViewById(keys[c - '0']).performClick();
        }
    }

    /** The keypad's confirm step, as FirstActivity hands it on. */
    private static ConfirmActivity confirm(FirstActivity first, String digits) {
        type(first, KEYPAD, digits);
        // FirstActivity starts the confirm step for a result; returning RESULT_OK to it later is
        // what makes it finish.
        Intent intent = shadowOf(first).getNextStartedActivityForResult().intent;
        assertEquals(ConfirmActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ConfirmActivity.class, intent).setup().get();
    }

    @Test
    public void firstStartStoresPinAndOpensMainScreen() {
        ActivityController<FirstActivity> first = Robolectric.buildActivity(FirstActivity.class).setup();
        ConfirmActivity confirm = confirm(first.get(), "1234");
        type(confirm, KEYPAD, "1234");

        assertEquals("1234", Utils.getFromUserDefaults(confirm, "pin"));
        // Setting a PIN stores login_type 0.
        assertEquals(0, Utils.getIntegerFromUserDefaults(confirm, "login_type"));
        assertTrue(confirm.isFinishing());
        Intent main = shadowOf(confirm).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // Robolectric does not send the result back by itself, so it is handed to FirstActivity
        // here.
        shadowOf(first.get()).receiveResult(new Intent(first.get(), ConfirmActivity.class), Activity.RESULT_OK, null);
        assertTrue(first.get().isFinishing());

        MainActivity mainActivity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        // Lets the fragment transaction commit before the container is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(mainActivity.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof ListAppFragment);
    }

    @Test
    public void differentSecondEntryIsToldAndCleared() {
        ConfirmActivity confirm = confirm(Robolectric.buildActivity(FirstActivity.class).setup().get(), "1234");
        type(confirm, KEYPAD, "4321");

        assertEquals("PIN does not match", ShadowToast.getTextOfLatestToast());
        assertFalse(confirm.isFinishing());
        // A mismatch stores no PIN, shows a toast and resets the first dot to the open drawable.
        assertEquals("", Utils.getFromUserDefaults(confirm, "pin"));
        ImageView dot = (ImageView) confirm.findViewById(R.id.img_dot1);
        assertEquals(R.drawable.open_dot, shadowOf(dot.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void nextStartOpensLockActivityWhichOnlyTheRightPinOpens() {
        Utils.saveToUserDefaults(RuntimeEnvironment.getApplication(), "pin", "1234");
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        Intent lockIntent = shadowOf(first).getNextStartedActivity();
        assertEquals(LockActivity.class.getName(), lockIntent.getComponent().getClassName());
        assertTrue(first.isFinishing());

        LockActivity lock = Robolectric.buildActivity(LockActivity.class, lockIntent).setup().get();
        // A wrong PIN, 1111, neither finishes the lock screen nor starts anything.
        type(lock, LOCKPAD, "1111");
        assertFalse(lock.isFinishing());
        assertNull(shadowOf(lock).getNextStartedActivity());

        // The clear key empties the entry before the right PIN is typed.
        lock.findViewById(R.id.layClear).performClick();
        type(lock, LOCKPAD, "1234");
        assertTrue(lock.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(lock).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void settingsChangesThePinWithTheSameKeypads() {
        Utils.saveToUserDefaults(RuntimeEnvironment.getApplication(), "pin", "1234");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_settings).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.lout_cpswd).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.findViewById(R.id.lout_pin).performClick();

        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        // Opened from Settings, FirstActivity gets from_main set to true.
        assertTrue(intent.getBooleanExtra("from_main", false));
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class, intent).setup().get();
        ConfirmActivity confirm = confirm(first, "5678");
        // Clears what was started earlier, so the check on the last line only sees what confirming
        // in from_main mode starts, which is nothing.
        shadowOf(confirm).clearNextStartedActivities();
        type(confirm, KEYPAD, "5678");

        assertEquals("5678", Utils.getFromUserDefaults(confirm, "pin"));
        assertTrue(confirm.isFinishing());
        assertNull(shadowOf(confirm).getNextStartedActivity());
    }

    @Test
    public void backOpensExitScreenWhoseYesClosesAndNoShowsMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onBackPressed();
        Intent exitIntent = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(ExitActivity.class.getName(), exitIntent.getComponent().getClassName());

        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class, exitIntent).setup().get();
        exit.findViewById(R.id.btnNo).performClick();
        Intent back = shadowOf(exit).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        // Masks only these two flags, so other flags on the intent do not change the comparison.
        int reuse = Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP;
        assertEquals("back to the main screen below, not a second one", reuse, back.getFlags() & reuse);
        exit.findViewById(R.id.btnYes).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(exit).getResultCode());
        // The RESULT_OK set by the exit screen is handed back to the main screen by hand, which
        // then finishes.
        shadowOf(main).receiveResult(exitIntent, Activity.RESULT_OK, null);
        assertTrue(main.isFinishing());
    }
}
