/*
 * Forwards each broadcast it receives to the activity it was built with by calling that activity's
 * setNetworkdetail, checking ExitActivity, then FirstActivity, then MainActivity.
 */
package fabia.dev.safeapp.Splash.receiver;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import fabia.dev.safeapp.FirstActivity;
import fabia.dev.safeapp.MainActivity;
import fabia.dev.safeapp.Splash.activity.ExitActivity;

public class NetworkChangeReceiver extends WakefulBroadcastReceiver {
    /**
     * The activity to notify; onReceive ignores its own context argument and checks only this
     * field.
     */
    Context context;

    public NetworkChangeReceiver(Context context) {
        this.context = context;
    }

    /**
     * With this constructor the field stays null, and instanceof is false for null, so onReceive
     * then does nothing.
     */
    public NetworkChangeReceiver() {
    }

    // Tells the activity that registered this receiver to refresh its network state.
    @Override
    public void onReceive(final Context context, final Intent intent) {
        if (this.context instanceof ExitActivity) {
            ((ExitActivity) this.context).setNetworkdetail();
        }
        else if (this.context instanceof FirstActivity) {
            ((FirstActivity) this.context).setNetworkdetail();
        } else if (this.context instanceof MainActivity) {
            ((MainActivity) this.context).setNetworkdetail();
        }
    }
}
