package fabia.dev.safeapp;

import android.app.Activity;
import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Toast;

/**
 * Hides the app's launcher icon, or shows it again when it is hidden, then closes.
 */
public class AppIconHideActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PackageManager pm = getPackageManager();
        ComponentName launcher = new ComponentName(this, getPackageName() + ".Launcher");
        boolean hidden = pm.getComponentEnabledSetting(launcher) == PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
        pm.setComponentEnabledSetting(launcher, hidden ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED
                : PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        Toast.makeText(this, hidden ? "App icon shown" : "App icon hidden", Toast.LENGTH_SHORT).show();
        finish();
    }
}
