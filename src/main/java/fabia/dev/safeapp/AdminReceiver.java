package fabia.dev.safeapp;

import android.app.admin.DeviceAdminReceiver;

/**
 * The device administrator component that AppUninstallPreventActivity asks the system to turn on.
 */
public class AdminReceiver extends DeviceAdminReceiver {
}
