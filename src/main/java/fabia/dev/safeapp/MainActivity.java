/*
 * Stores its own package name, starts AppLockService and shows ListAppFragment. Each bottom button
 * then swaps a new fragment into main_container and records it in shown. While the activity is
 * resumed, a NetworkChangeReceiver listens for connectivity changes, and setNetworkdetail passes
 * them on only when the settings screen is the one shown.
 */
package fabia.dev.safeapp;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.appthruster.utils.Utils;

import fabia.dev.safeapp.Splash.activity.ExitActivity;
import fabia.dev.safeapp.Splash.receiver.NetworkChangeReceiver;

/**
 * Main screen: the app list, settings and the intruder list ("Hidden Eyes"), one at a time,
 * switched with the buttons below them. Back asks ExitActivity whether to leave.
 */
public class MainActivity extends AppCompatActivity {
    private static final int REQUEST_EXIT = 5;
    private NetworkChangeReceiver mNetworkBroadcastReceiver;
    /**
     * Set only by show. Because onCreate always ends by showing a new ListAppFragment, this is the
     * list again after a recreation, whatever screen was open before.
     */
    private Fragment shown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // ListAppFragment leaves out the package stored under "app_name": this app itself.
        Utils.saveToUserDefaults(this, "app_name", getPackageName());
        startService(new Intent(this, AppLockService.class));

        findViewById(R.id.btn_apps).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show(new ListAppFragment());
            }
        });
        findViewById(R.id.btn_settings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show(new SettingFragment(MainActivity.this));
            }
        });
        findViewById(R.id.btn_hidden_eyes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show(new HackAttemptFragment(MainActivity.this));
            }
        });
        show(new ListAppFragment());
    }

    private void show(Fragment fragment) {
        shown = fragment;
        // replace removes the fragment shown before, and each button passes a freshly built
        // instance, so no screen is reused.
        getSupportFragmentManager().beginTransaction().replace(R.id.main_container, fragment).commit();
    }

    /**
     * Does nothing unless the settings screen is the fragment shown.
     */
    public void setNetworkdetail() {
        if (shown instanceof SettingFragment) {
            ((SettingFragment) shown).setNetworkdetail();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new receiver is made on each resume and unregistered in onPause, so connectivity
        // changes are handled only while this screen is in front.
        mNetworkBroadcastReceiver = new NetworkChangeReceiver(MainActivity.this);
        registerReceiver(mNetworkBroadcastReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(mNetworkBroadcastReceiver);
    }

    @Override
    public void onBackPressed() {
        // Back never finishes here; the decision comes back through onActivityResult.
        startActivityForResult(new Intent(MainActivity.this, ExitActivity.class), REQUEST_EXIT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, for example the exit screen closed with back, leaves the main screen
        // open.
        if (requestCode == REQUEST_EXIT && resultCode == Activity.RESULT_OK) {
            finish();
        }
    }
}
