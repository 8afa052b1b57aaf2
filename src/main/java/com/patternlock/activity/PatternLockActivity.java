package com.patternlock.activity;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.Toast;

import com.appthruster.utils.Utils;

import fabia.dev.safeapp.LockActivity;
import fabia.dev.safeapp.R;

/**
 * Lock screen for login_type 1: the pattern stored under Utils "pattern" unlocks.
 */
public class PatternLockActivity extends Activity {
    PatternView patternView;
    ImageView ivAppIcon;
    String packagename;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patternlock);
        packagename = getIntent().getStringExtra("Packagename");

        ivAppIcon = (ImageView) findViewById(R.id.ivAppIcon);
        if (packagename != null) {
            try {
                ivAppIcon.setImageDrawable(getPackageManager().getApplicationIcon(packagename));
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        patternView = (PatternView) findViewById(R.id.patternView);
        patternView.setOnPatternListener(new PatternView.OnPatternListener() {
            @Override
            public void onPatternDone(String pattern) {
                if (pattern.equals(Utils.getFromUserDefaults(PatternLockActivity.this, "pattern"))) {
                    LockActivity.unlock(PatternLockActivity.this);
                } else {
                    Toast.makeText(PatternLockActivity.this, R.string.locks_wrong_pattern, Toast.LENGTH_SHORT).show();
                    patternView.clear();
                }
            }
        });
    }
}
