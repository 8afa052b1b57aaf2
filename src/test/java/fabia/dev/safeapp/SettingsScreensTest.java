package fabia.dev.safeapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.EditText;

import com.appthruster.utils.Utils;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The Settings rows for e-mail, icon hiding, uninstall prevention and store pages. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {
    private MainActivity main;

    @Before
    public void openSettings() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_settings).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a Settings row and returns the intent it started. */
    private Intent tap(int row) {
        main.findViewById(row).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    private EditText emailField() {
        return Robolectric.buildActivity(ChangeEmailActivity.class, tap(R.id.lout_changeemail)).setup().get()
                .findViewById(R.id.edt_email);
    }

    @Test
    public void changeEmailStoresItAndRefusesAnEmptyOne() {
        EditText field = emailField();
        Activity edit = (Activity) field.getContext();
        field.setText(" ");
        edit.findViewById(R.id.btn_save).performClick();
        assertEquals("Please Enter Email", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
        field.setText("a@b.example");
        edit.findViewById(R.id.btn_save).performClick();
        assertTrue(edit.isFinishing());
        assertEquals("a@b.example", emailField().getText().toString());
    }

    @Test
    public void hideAppHidesThenShowsTheLauncherIcon() {
        PackageManager pm = main.getPackageManager();
        ComponentName launcher = new ComponentName(main, "fabia.dev.safeapp.Launcher");
        Robolectric.buildActivity(AppIconHideActivity.class, tap(R.id.hideapp)).setup();
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(launcher));
        Robolectric.buildActivity(AppIconHideActivity.class, tap(R.id.hideapp)).setup();
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, pm.getComponentEnabledSetting(launcher));
    }

    /** Opens the prevent-uninstall screen, answers the admin request and hands its result to MainActivity. */
    private int preventUninstall(boolean grant) {
        Intent open = tap(R.id.preventuninstall);
        Activity prevent = Robolectric.buildActivity(AppUninstallPreventActivity.class, open).setup().get();
        Intent ask = shadowOf(prevent).getNextStartedActivity();
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, ask.getAction());
        if (grant) {
            shadowOf(main.getSystemService(DevicePolicyManager.class)).setActiveAdmin(new ComponentName(main, AdminReceiver.class));
        }
        shadowOf(prevent).receiveResult(ask, grant ? Activity.RESULT_OK : Activity.RESULT_CANCELED, null);
        assertTrue(prevent.isFinishing());
        shadowOf(main).receiveResult(open, shadowOf(prevent).getResultCode(), null);
        return shadowOf(prevent).getResultCode();
    }

    private static long notices() {
        return StubServer.notices().stream().filter(n -> "uninstall_prevent".equals(n.get("path"))).count();
    }

    @Test
    public void preventUninstallOnceAdminSendsTheNotice() throws Exception {
        TestServer.start();
        Utils.saveToUserDefaults(main, "valid_email", "a@b.example");
        long before = notices();
        assertEquals(Activity.RESULT_OK, preventUninstall(true));
        TestServer.await(() -> notices() > before);
        Map<String, String> last = StubServer.notices().get(StubServer.notices().size() - 1);
        assertEquals("a@b.example", last.get("email"));
        TestServer.await(() -> "Please check your email. We sent notification to your email."
                .equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void preventUninstallRefusedSendsNothing() throws Exception {
        TestServer.start();
        long before = notices();
        assertEquals(Activity.RESULT_CANCELED, preventUninstall(false));
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before, notices());
    }

    @Test
    public void rateAndStoreRowsOpenStorePages() {
        int[] rows = {R.id.lout_rate, R.id.lout_slockscreen, R.id.lout_ssecret_chat, R.id.iv_adfree};
        String[] pages = {"https://play.google.com/store/apps/details?id=fabia.dev.safeapp",
                "market://details?id=com.secretapplock.lockscreen", "market://details?id=com.secretapplock.secretchat",
                "market://details?id=com.amazing.secreateapplockpro"};
        for (int i = 0; i < rows.length; i++) {
            Intent page = tap(rows[i]);
            assertEquals(Intent.ACTION_VIEW, page.getAction());
            assertEquals(pages[i], page.getDataString());
        }
    }
}
