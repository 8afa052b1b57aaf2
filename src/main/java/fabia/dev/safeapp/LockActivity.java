/*
 * A four-digit PIN keypad shown in front of another app, whose package name arrives in the
 * "Packagename" extra. onCreate wires twelve keypad views, shows that app's icon, and draws the
 * empty entry. Each digit listener appends to the shared pin field while it holds fewer than four
 * characters, then redraws through SetPin. Back trims one character and clear empties the field,
 * and both redraw the same way. When the fourth digit makes the entry match the stored pin, unlock
 * records "Lock" = "True" in the "pref" preferences and closes the screen.
 */
package fabia.dev.safeapp;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.PopupMenu;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.appthruster.utils.Utils;

public class LockActivity extends Activity {
    LinearLayout layOne;
    LinearLayout layTwo;
    LinearLayout layThree;
    LinearLayout layFour;
    LinearLayout layZero;
    LinearLayout layFifth;
    LinearLayout laySix;
    LinearLayout laySeven;
    LinearLayout layEight;
    LinearLayout layNine;
    LinearLayout layBack;
    LinearLayout layClear;

    ImageView ivAppIcon;

    TextView tvOne;
    TextView tvSecond;
    TextView tvThird;
    TextView tvFour;
    String packagename;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lockactivity);
        // Must run before initView, because initView looks up the icon for packagename. The
        // launching intent has to carry extras that include "Packagename".
        packagename = getIntent().getExtras().getString("Packagename");
        initView();
        // The pin field initializer has already run, so this draws the empty state, with all four
        // slots blank.
        SetPin(pin);
    }

    public void initView() {
        tvOne = (TextView)findViewById(R.id.tvOne);
        tvSecond = (TextView)findViewById(R.id.tvSecond);
        tvThird = (TextView)findViewById(R.id.tvThird);
        tvFour = (TextView)findViewById(R.id.tvFourth);
        layOne = (LinearLayout)findViewById(R.id.layOne);
        layTwo = (LinearLayout)findViewById(R.id.laySecond);
        layThree = (LinearLayout)findViewById(R.id.layThird);
        layFour = (LinearLayout)findViewById(R.id.layFourth);
        layFifth = (LinearLayout)findViewById(R.id.layFifth);
        laySix = (LinearLayout)findViewById(R.id.laySisxth);
        laySeven = (LinearLayout)findViewById(R.id.laySeven);
        layEight = (LinearLayout)findViewById(R.id.layEighth);
        layNine = (LinearLayout)findViewById(R.id.layNingth);
        layZero = (LinearLayout)findViewById(R.id.layZero);
        layBack = (LinearLayout)findViewById(R.id.layBack);
        layClear = (LinearLayout)findViewById(R.id.layClear);

        layOne.setOnClickListener(onclickListenerOne);
        layTwo.setOnClickListener(onclickListenerSecond);
        layThree.setOnClickListener(onclickListenerThird);
        layFour.setOnClickListener(onclickListenerFourth);
        layFifth.setOnClickListener(onclickListenerFifth);
        laySix.setOnClickListener(onclickListenerSixth);
        laySeven.setOnClickListener(onclickListenerSeventh);
        layEight.setOnClickListener(onclickListenerEight);
        layNine.setOnClickListener(onclickListenerNine);
        layZero.setOnClickListener(onclickListenerZero);
        layBack.setOnClickListener(onclickListenerBack);
        layClear.setOnClickListener(onclickListenerClear);

        ivAppIcon = (ImageView)findViewById(R.id.ivAppIcon);
        final PackageManager pm = getPackageManager();
        try {
            // If no installed package has that name, the icon keeps its layout default and only a
            // stack trace is printed.
            ivAppIcon.setImageDrawable(pm.getApplicationIcon(packagename));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

    }
    // Shows one '*' per entered digit; a full pin matching the saved one unlocks and closes.
    private void SetPin(String pin) {
        // Each branch fills the first pin.length() slots with '*' and blanks the rest, so "12"
        // shows as "* * _ _". Lengths above four cannot arrive, because the digit listeners stop
        // appending at four.
        if(pin.length()==0)
        {
            tvOne.setText("");
            tvSecond.setText("");
            tvThird.setText("");
            tvFour.setText("");
        }
        else if(pin.length()==1)
        {
            tvOne.setText("*");
            tvSecond.setText("");
            tvThird.setText("");
            tvFour.setText("");
        }
        else if(pin.length()==2)
        {
            tvOne.setText("*");
            tvSecond.setText("*");
            tvThird.setText("");
            tvFour.setText("");
        }
        else if(pin.length()==3)
        {
            tvOne.setText("*");
            tvSecond.setText("*");
            tvThird.setText("*");
            tvFour.setText("");
        }
        else if(pin.length()==4)
        {
            tvOne.setText("*");
            tvSecond.setText("*");
            tvThird.setText("*");
            tvFour.setText("*");

            // The pin is checked only when the fourth digit lands, using a case-insensitive
            // comparison with the value Utils returns for "pin". For example, with "1234" stored,
            // entering 1-2-3-4 unlocks. On a mismatch the four stars stay, and digit keys do
            // nothing until back or clear shortens the entry.
            if(pin.equalsIgnoreCase(Utils.getFromUserDefaults(this,"pin")))
            {
                unlock(this);
            }
        }
    }
    View.OnClickListener onclickListenerOne = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Caps the entry at four digits. For example, "123" plus a tap on 1 gives "1231", and
            // a fifth tap is ignored. The other nine digit listeners repeat this pattern with
            // their own digit.
            if(pin.length() != 4)
            {
                pin = pin + "1";
                SetPin(pin);
            }

        }
    };
    View.OnClickListener onclickListenerSecond = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(pin.length() != 4)
            {
                pin = pin + "2";
                SetPin(pin);
            }

        }
    };
    View.OnClickListener onclickListenerThird = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(pin.length() != 4)
            {
                pin = pin + "3";
                SetPin(pin);
            }

        }
    };
    View.OnClickListener onclickListenerFourth = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(pin.length() != 4)
            {
                pin = pin + "4";
                SetPin(pin);
            }

        }
    };
    View.OnClickListener onclickListenerFifth = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(pin.length() != 4)
            {
                pin = pin + "5";
                SetPin(pin);
            }

        }
    };
    View.OnClickListener onclickListenerSixth = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(pin.length() != 4)
            {
                pin = pin + "6";
                SetPin(pin);
            }

        }
    };
    View.OnClickListener onclickListenerSeventh = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(pin.length() != 4)
            {
                pin = pin + "7";
                SetPin(pin);
            }

        }
    };
    View.OnClickListener onclickListenerEight = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(pin.length() != 4)
            {
                pin = pin + "8";
                SetPin(pin);
            }

        }
    };
    View.OnClickListener onclickListenerNine = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(pin.length() != 4)
            {
                pin = pin + "9";
                SetPin(pin);
            }

        }
    };
    View.OnClickListener onclickListenerZero = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(pin.length() != 4)
            {
                pin = pin + "0";
                SetPin(pin);
            }

        }
    };
    View.OnClickListener onclickListenerClear = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            clearButtonClick();
        }
    };
    View.OnClickListener onclickListenerBack = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Passes the current field value. Inside backButtonClick the parameter shadows the
            // field, so writes there go through this.pin.
            backButtonClick(pin);
        }
    };
    /**
     * Shared entry buffer read and written by every keypad listener. Its initializer runs before
     * onCreate, so SetPin sees "" on the first draw.
     */
    String pin = "";
    private void backButtonClick(String pin) {
        // Logs at error level under the tag "clear", even though this is the back key path.
        Log.e("clear",pin+"");
        // An empty entry leaves the state unchanged. For lengths 1 to 4, every branch drops the
        // last character, so "123" becomes "12" and is redrawn.
        if(pin.length()!=0)
        {
            if(pin.length()==1)
                {
                 this.pin=pin.substring(0, pin.length() -1);
                 SetPin(this.pin);
                } else if(pin.length()==2)
                {
                    this.pin=pin.substring(0, pin.length() -1);
                    SetPin(this.pin);
                } else if(pin.length()==3)
                {
                    this.pin=pin.substring(0, pin.length() -1);
                    SetPin(this.pin);
                } else if(pin.length()==4)
                {
                    this.pin=pin.substring(0, pin.length() -1);
                    SetPin(this.pin);
                }
        }
    }

    /**
     * Empties the entry regardless of its length and redraws four blank slots.
     */
    private void clearButtonClick() {
        this.pin = "";
        SetPin(this.pin);
    }

    // Any key press sends the user to the home screen.
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Intent startMain = new Intent(Intent.ACTION_MAIN);
        startMain.addCategory(Intent.CATEGORY_HOME);
        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(startMain);
        // The home screen is launched first, and then the default key handling still runs with its
        // result returned.
        return super.onKeyDown(keyCode, event);
    }
    // The lock screens' unlock: stores "Lock" = "True", opens MainActivity when the app itself was
    // locked ("from_app"), and closes the lock screen.
    public static void unlock(Activity activity) {
        // commit writes synchronously, so the "Lock" value is stored before the activity finishes.
        SharedPreferences sharedPreferences = activity.getSharedPreferences("pref",  MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("Lock","True");
        editor.commit();
        // The extra defaults to false, so MainActivity opens only when the caller set "from_app"
        // to true. Otherwise finishing just reveals whatever lies underneath.
        if (activity.getIntent().getBooleanExtra("from_app", false)) {
            activity.startActivity(new Intent(activity, MainActivity.class));
        }
        activity.finish();
    }
    /**
     * Public, with a single View parameter, which is the shape a layout onClick attribute needs.
     * Every item in menu_lock only shows a toast with its title.
     */
    public void onPopupButtonClick(View button)
    {
        PopupMenu popup = new PopupMenu(this,button);
        popup.getMenuInflater().inflate(R.menu.menu_lock,popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                Toast.makeText(LockActivity.this, "Clicked popup menu item " + menuItem.getTitle(),Toast.LENGTH_SHORT).show();
                return true;
            }
        });
        popup.show();
    }

}
