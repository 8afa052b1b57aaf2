package fabia.dev.safeapp.Splash.gcm;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.iid.InstanceID;

import fabia.dev.safeapp.R;
import fabia.dev.safeapp.Splash.Global.Globals;

/**
 * Registers the device for push messages, then records it under the Globals pref "token" so
 * FirstActivity stops starting this service.
 */
public class RegistrationIntentService extends IntentService {

    public RegistrationIntentService() {
        super("RegistrationIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String token = InstanceID.getInstance(this).getToken(getString(R.string.gcm_sender_id), "GCM");
        Log.i("RegIntentService", "push token: " + token);
        Globals.setPrefBoolean(this, "token", true);
    }
}
