package com.welridor.lock;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.gesture.Gesture;
import android.gesture.GestureLibraries;
import android.gesture.GestureLibrary;
import android.gesture.GestureOverlayView;
import android.gesture.Prediction;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.Toast;

import java.util.ArrayList;

import fabia.dev.safeapp.LockActivity;
import fabia.dev.safeapp.R;

/**
 * Lock screen for login_type 3: the gesture saved by SaveGesturePatternLock unlocks.
 */
public class GestureLockActivity extends Activity implements GestureOverlayView.OnGesturePerformedListener {
    /** A prediction must score above this to count as the saved gesture. */
    public static final double MIN_SCORE = 1.0;

    GestureLibrary mLibrary;
    GestureOverlayView gestureOverlayView;
    ImageView ivAppIcon;
    String packagename;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gesturelock);
        packagename = getIntent().getStringExtra("Packagename");

        mLibrary = GestureLibraries.fromPrivateFile(this, "gesture.txt");
        mLibrary.load();

        gestureOverlayView = (GestureOverlayView) findViewById(R.id.lockgestures);
        gestureOverlayView.addOnGesturePerformedListener(this);

        ivAppIcon = (ImageView) findViewById(R.id.ivAppIcon);
        if (packagename != null) {
            try {
                ivAppIcon.setImageDrawable(getPackageManager().getApplicationIcon(packagename));
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onGesturePerformed(GestureOverlayView overlay, Gesture gesture) {
        ArrayList<Prediction> predictions = mLibrary.recognize(gesture);
        for (Prediction prediction : predictions) {
            if (GestureConstant.GesterName.equals(prediction.name) && prediction.score > MIN_SCORE) {
                LockActivity.unlock(this);
                return;
            }
        }
        Toast.makeText(this, R.string.locks_wrong_gesture, Toast.LENGTH_SHORT).show();
    }
}
