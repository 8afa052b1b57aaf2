package com.patternlock.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.appthruster.utils.Utils;

import fabia.dev.safeapp.R;

/**
 * Sets the pattern lock: draw a pattern on the grid and confirm. It is stored under Utils
 * "pattern" and makes the pattern screen the lock (login_type 1).
 */
public class SavePatternLockActivty extends Activity {
    PatternView patternView;
    TextView Redraw;
    TextView Confirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_savepattern);

        patternView = (PatternView) findViewById(R.id.patternView);
        Redraw = (TextView) findViewById(R.id.redrawPattern);
        Confirm = (TextView) findViewById(R.id.confirmPattern);

        Redraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                patternView.clear();
            }
        });

        Confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pattern = patternView.getPattern();
                if (pattern.length() == 0) {
                    Toast.makeText(SavePatternLockActivty.this, R.string.locks_draw_first, Toast.LENGTH_SHORT).show();
                    return;
                }
                Utils.saveToUserDefaults(SavePatternLockActivty.this, "pattern", pattern);
                Utils.saveIntegerToUserDefaults(SavePatternLockActivty.this, "login_type", 1);
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
