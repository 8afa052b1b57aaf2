/*
 * Reuses the first_activity keypad layout with a new title and builds passcode one digit at a
 * time, with back-space and clear keys. Every key press plays an optional click and then redraws
 * the four dots through FeelDot. FeelDot also judges the entry when it reaches four digits. A
 * match saves it, sets login_type to 0 and finishes with RESULT_OK, and starts MainActivity first
 * unless from_main is set. A mismatch shows a toast and resets the entry.
 */
package fabia.dev.safeapp;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.appthruster.utils.Utils;

/**
 * Second keypad of the PIN set-up: the entry must equal the "Pin" extra that FirstActivity
 * passes. A match stores the PIN and makes it the lock type.
 */
public class ConfirmActivity extends Activity {
    /**
     * Index i holds the key for digit i; the loop in onCreate relies on this order to give each
     * key its digit.
     */
    private static final int[] KEYS = {R.id.lout_num0, R.id.lout_num1, R.id.lout_num2, R.id.lout_num3,
            R.id.lout_num4, R.id.lout_num5, R.id.lout_num6, R.id.lout_num7, R.id.lout_num8, R.id.lout_num9};
    String pin;
    String passcode = "";
    boolean from_main;
    ImageView[] dots;
    MediaPlayer mp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.first_activity);
        pin = getIntent().getStringExtra("Pin");
        from_main = getIntent().getBooleanExtra("from_main", false);
        ((TextView) findViewById(R.id.txt_title)).setText("Confirm PIN");
        dots = new ImageView[]{(ImageView) findViewById(R.id.img_dot1), (ImageView) findViewById(R.id.img_dot2),
                (ImageView) findViewById(R.id.img_dot3), (ImageView) findViewById(R.id.img_dot4)};
        for (int i = 0; i < KEYS.length; i++) {
            // Copied into a final String per key because the anonymous listener cannot capture the
            // changing loop variable i.
            final String digit = String.valueOf(i);
            findViewById(KEYS[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    click();
                    // Digits past the fourth are ignored, for example taps that arrive after a
                    // match has called finish but before the activity is gone.
                    if (passcode.length() != 4) {
                        passcode = passcode + digit;
                        FeelDot();
                    }
                }
            });
        }
        findViewById(R.id.lout_numback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click();
                if (passcode.length() != 0) {
                    passcode = passcode.substring(0, passcode.length() - 1);
                    FeelDot();
                }
            }
        });
        findViewById(R.id.lout_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click();
                passcode = "";
                FeelDot();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Each key releases the player before it; the last one is released here.
        if (mp != null) {
            mp.release();
        }
        super.onDestroy();
    }

    /**
     * Releases the previous player before making the next, so at most one live MediaPlayer is
     * kept. A sound setting other than 1 still releases but plays nothing.
     */
    private void click() {
        if (mp != null) {
            mp.release();
        }
        if (Utils.getFromUserDefaults1(ConfirmActivity.this, "param_valid_sound") == 1) {
            mp = MediaPlayer.create(ConfirmActivity.this, R.raw.click);
            mp.start();
        }
    }

    private void FeelDot() {
        for (int i = 0; i < dots.length; i++) {
            dots[i].setImageResource(i < passcode.length() ? R.drawable.feel_dot : R.drawable.open_dot);
        }
        // With fewer than four digits, only the dots change.
        if (passcode.length() != 4) {
            return;
        }
        // If the "Pin" extra is missing, pin is null, equals returns false, and every four-digit
        // entry is treated as a mismatch.
        if (passcode.equals(pin)) {
            Utils.saveToUserDefaults(ConfirmActivity.this, "pin", passcode);
            Utils.saveIntegerToUserDefaults(ConfirmActivity.this, "login_type", 0);
            if (!from_main) {
                startActivity(new Intent(ConfirmActivity.this, MainActivity.class));
            }
            setResult(RESULT_OK);
            finish();
        } else {
            Toast.makeText(ConfirmActivity.this, "PIN does not match", Toast.LENGTH_SHORT).show();
            passcode = "";
            // This recursive call only redraws all dots as open; with passcode now empty it
            // returns at the length check.
            FeelDot();
        }
    }
}
