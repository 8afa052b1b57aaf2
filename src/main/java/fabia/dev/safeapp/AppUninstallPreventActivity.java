/*
 * Checks whether AdminReceiver is already an active device administrator and otherwise opens the
 * system's add-admin screen for it. Either way the caller gets a result through setResult before
 * the activity finishes. After the system screen, the result comes from asking DevicePolicyManager
 * again, not from that screen's result code.
 */
package fabia.dev.safeapp;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

/**
 * Asks the system to make the app a device administrator, which keeps it from being uninstalled,
 * and returns RESULT_OK once that is on.
 */
public class AppUninstallPreventActivity extends Activity {
    private static final int REQUEST_ADMIN = 1;
    DevicePolicyManager dpm;
    ComponentName admin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dpm = (DevicePolicyManager) getSystemService(DEVICE_POLICY_SERVICE);
        admin = new ComponentName(this, AdminReceiver.class);
        // When admin is already on, the system prompt is skipped and the caller gets RESULT_OK at
        // once.
        if (dpm.isAdminActive(admin)) {
            setResult(RESULT_OK);
            finish();
            return;
        }
        Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
        intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, admin);
        intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, "Keeps Safe App from being uninstalled.");
        startActivityForResult(intent, REQUEST_ADMIN);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both resultCode and requestCode are ignored and admin state is read again, so declining
        // or backing out of the system screen gives RESULT_CANCELED.
        setResult(dpm.isAdminActive(admin) ? RESULT_OK : RESULT_CANCELED);
        finish();
    }
}
