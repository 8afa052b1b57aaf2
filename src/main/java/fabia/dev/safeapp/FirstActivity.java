/*
 * Runs the app's entry screen. When a PIN is stored and the launch did not come from inside the
 * app, it hands off to the lock screen chosen by "login_type", and on some devices it shows a
 * one-time autostart-permission dialog. Otherwise it shows a four-digit keypad for choosing a PIN:
 * each key press changes the shared passcode string, FeelDot redraws the four dots from its
 * length, and the fourth digit starts ConfirmActivity for a result that finishes this activity.
 * Alongside this it fills static app and publisher-ad lists, either from the network through two
 * JSON parsers whose callbacks land here, or from cached JSON when offline.
 */
package fabia.dev.safeapp;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.appthruster.utils.ConnectionDetector;
import com.appthruster.utils.Utils;
import com.facebook.ads.InterstitialAd;
import com.welridor.lock.GestureLockActivity;
import com.patternlock.activity.PatternLockActivity;

import fabia.dev.safeapp.Splash.Global.Globals;
import fabia.dev.safeapp.Splash.gcm.RegistrationIntentService;
import fabia.dev.safeapp.Splash.model.AppList;
import fabia.dev.safeapp.Splash.parser.AppListJSONParser;
import fabia.dev.safeapp.Splash.parser.PreferencesUtils;
import fabia.dev.safeapp.Splash.pubads.PubAdsList;
import fabia.dev.safeapp.Splash.pubads.PubAdsListJSONParser;
import fabia.dev.safeapp.Splash.pubads.PublisherInterstitial;
import fabia.dev.safeapp.Splash.receiver.NetworkChangeReceiver;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both parser listener interfaces so that the requests started in setNetworkdetail
 * report back to OnAppListReceived, OnAppListReceivedExit and OnPubAdsListReceived on this
 * activity.
 */
public class FirstActivity extends Activity implements
        AppListJSONParser.AppListListener,
        PubAdsListJSONParser.PubAdsListListener {
    /**
     * True when the intent carried "from_main". It skips the lock-screen hand-off in onCreate and
     * is forwarded unchanged to ConfirmActivity.
     */
    private boolean from_main;
    /**
     * Ten digit keys plus back and clear. They are bound only in initView, so they stay null on
     * the lock-screen path of onCreate.
     */
    RelativeLayout lout_num7, lout_num8, lout_num9, lout_num4, lout_num5, lout_num6, lout_num1, lout_num2, lout_num3,
            lout_num0, lout_numback, lout_clear;
    /**
     * The four passcode indicators, filled left to right by FeelDot according to how many digits
     * have been entered.
     */
    ImageView img_dot1, img_dot2, img_dot3, img_dot4;
    /**
     * One player shared by every key listener. Each press releases the previous player before
     * creating a new one, so at most one click sound is held at a time.
     */
    MediaPlayer mp;
    LinearLayout lout_main_passcode;
    ConnectionDetector cd;
    Boolean isInternetPresent = false;
    private InterstitialAd interstitialAdFB;
    private com.google.android.gms.ads.InterstitialAd mInterstitialAdMob;
    String datas;


    /**
     * Created in onResume and unregistered in onPause, so a fresh receiver is bound on every
     * resume.
     */
    private NetworkChangeReceiver mNetworkBroadcastReceiver;

    String msg = "Mobile data is disabled. Connect to Wi-fi network instead, or enable mobile data and try again.";
    /**
     * Digits entered so far, from 0 to 4 characters. Digit keys append, back drops the last
     * character, clear empties it, and every change goes through FeelDot.
     */
    String passcode = "";
    String CALC_PACKAGE_NAME, CALC_PACKAGE_ACITIVITY;
    /**
     * Reused by FeelDot to hold the filled-dot and empty-dot images.
     */
    private Bitmap bitmap, bitmap1;
    private PreferencesUtils pref;
    public static String name, email;
    /**
     * Decodes a Base64 string into a Bitmap. Bad Base64 makes decode throw, which is caught and
     * gives null; bytes that are not an image make decodeByteArray return null.
     */
    public static Bitmap StringToBitMap(String encodedString) {
        try {
            byte[] encodeByte = Base64.decode(encodedString, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
        } catch (Exception e) {
            e.getMessage();
            return null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before anything else because the branch below depends on it.
        from_main = getIntent().getBooleanExtra("from_main", false);

        // Both parsers are created before any request or cached-JSON load, since setNetworkdetail
        // and the show methods call into them.
        objPubAdsListJSONParser = new PubAdsListJSONParser();
        objAppListJSONParser = new AppListJSONParser();
        // The interstitial must exist before showPubInterstitial, which checks the field and only
        // starts loading; the ad is displayed later from onPubAdLoad.
        initPubAdInterstitial();
        if (getIntent().getBooleanExtra("isAd", false)) {
            showPubInterstitial();
        }
        // A non-empty stored "pin" means a lock is already set up. In that case, unless the launch
        // came from inside the app, the user is sent to the lock screen instead of the keypad.
        if (!Utils.getFromUserDefaults(FirstActivity.this, "pin").equals("") && !from_main) {
            OPENLOCKEDSCREEN();
            // The "isPermission" flag is set by the dialog's OK button, so the dialog appears at
            // most until the user confirms it once.
            if (!Globals.getPrefBoolean(FirstActivity.this, "isPermission")) {
                if (Build.MANUFACTURER.equalsIgnoreCase("xiaomi") ||
                        Build.MANUFACTURER.equalsIgnoreCase("Letv") ||
                        Build.MANUFACTURER.equalsIgnoreCase("oppo") ||
                        Build.MANUFACTURER.equalsIgnoreCase("vivo") ||
                        Build.MANUFACTURER.equalsIgnoreCase("huawei") ||
                        Build.MANUFACTURER.equalsIgnoreCase("Honor")) {
                    ShowDialog(FirstActivity.this);
                }
            }
        } else {
            // Keypad path used to choose a PIN. The layout must be set before initView looks up
            // its views.
            setContentView(R.layout.first_activity);
            pref = PreferencesUtils.getInstance(FirstActivity.this);
            requestToken();
            initView();
            // A saved Base64 image under "valid_background" becomes the keypad background;
            // otherwise the default drawable is used and "param_valid_doneimage" is stored as "1".
            if (!Utils.getFromUserDefaults(FirstActivity.this, "valid_background").equals("")) {
                lout_main_passcode
                        .setBackgroundDrawable(new BitmapDrawable(StringToBitMap(Utils.getFromUserDefaults(getApplicationContext(), "valid_background"))));
            } else {
                Utils.saveToUserDefaults(getApplicationContext(), "param_valid_doneimage", "1");
                lout_main_passcode.setBackgroundResource(R.drawable.applock_0);
            }
        }
    }

    /**
     * Online, it requests the publisher-ad list and the splash app list, and requests the exit
     * list only while that list is still empty. Offline, it restores both lists from JSON cached
     * in preferences. The results reach the static lists through the listener callbacks below.
     */
    public void setNetworkdetail() {
        if (Globals.CheckNet(FirstActivity.this)) {
            requestAdsAppList();
            // A filled exit list is not fetched again. An empty result leaves the list empty
            // through OnAppListReceivedExit, so the next online call tries again.
            if (Globals.exitAppList.size() <= 0)
                requestAppListExit();
            requestAppList();
        } else {
            showMoreApps();
            showAdsApps();
        }
    }

    /**
     * Restores links and the app list from the cached "splash1_json". It relies on pref, which
     * onCreate assigns only on the keypad path.
     */
    private void showMoreApps() {
        String strJSON = pref.getPrefString("splash1_json");
        if (!TextUtils.isEmpty(strJSON)) {
            JSONObject objData;
            try {
                objData = new JSONObject(strJSON);
                // optString returns an empty string for a missing key, so an absent or empty link
                // leaves the current Globals value in place.
                if (objData.optString("ac_link") != null && !TextUtils.isEmpty(objData.optString("ac_link"))) {
                    Globals.accountLink = objData.optString("ac_link");
                }
                if (objData.optString("privacy_link") != null && !TextUtils.isEmpty(objData.optString("privacy_link"))) {
                    Globals.privacyPolicy = objData.optString("privacy_link");
                }
                // getJSONArray throws when "data" is missing; the catch below logs it, and any
                // links already copied stay set.
                JSONArray sliderJsonArray = objData.getJSONArray("data");

                // An empty array leaves the parser untouched.
                if (sliderJsonArray.length() != 0) {
                    objAppListJSONParser.SetAppListPropertiesFromJSONArray(sliderJsonArray);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private AppListJSONParser objAppListJSONParser;

    private void requestAppList() {
        objAppListJSONParser.SelectAllApps(FirstActivity.this,Globals.strURLSplashHalf);
    }

    private void requestAppListExit() {
        objAppListJSONParser.SelectAllAppsExit(FirstActivity.this, Globals.strURLExitHalf);
    }

    private PubAdsListJSONParser objPubAdsListJSONParser;

    private void requestAdsAppList() {

        objPubAdsListJSONParser.SelectAdsAllApps(FirstActivity.this, Globals.adsstr);
    }


    /**
     * Restores publisher ads from the cached "ads_json". The cache is used only when "status" is
     * true and "data" holds at least one entry; otherwise the current list is kept.
     */
    private void showAdsApps() {
        String prefJson = Globals.getPrefString(FirstActivity.this, "ads_json");
        if (!TextUtils.isEmpty(prefJson)) {
            JSONObject objData;
            try {
                objData = new JSONObject(prefJson);
                // getBoolean throws when "status" is absent, which is handled by the JSONException
                // catch.
                boolean status = objData.getBoolean("status");
                if (status) {
                    JSONArray ads = objData.getJSONArray("data");
                    if (ads.length() != 0) {
                        // A null parse result is replaced with an empty list, so
                        // PublisherInterstitial.pubAdsList is not set to null here.
                        ArrayList<PubAdsList> list = objPubAdsListJSONParser.SetAppListPropertiesFromJSONArray(ads);
                        if (list != null)
                            PublisherInterstitial.pubAdsList = list;
                        else
                            PublisherInterstitial.pubAdsList = new ArrayList<PubAdsList>();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows a full-screen, non-cancelable dialog whose only button tries to open the device's
     * autostart or startup-manager settings screen.
     */
    private void ShowDialog(final Context context) {

        final Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dailog_permission1);
        // Not cancelable, so OK is the only way to close it, and OK always records "isPermission".
        dialog.setCancelable(false);

        TextView txtOk = (TextView) dialog.findViewById(R.id.txtOk);
        txtOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Chooses the settings screen mostly by Build.BRAND, although onCreate chose
                    // to show the dialog by Build.MANUFACTURER. A device whose brand and maker
                    // match none of the branches launches nothing, but the flag is still saved.
                    if (Build.BRAND.equalsIgnoreCase("xiaomi"))
                        startActivity(new Intent().setComponent(new ComponentName("com.miui.securitycenter",
                                        "com.miui.permcenter.autostart.AutoStartManagementActivity")));
                    else if (Build.BRAND.equalsIgnoreCase("Letv"))
                        startActivity(new Intent().setComponent(new ComponentName("com.letv.android.letvsafe",
                                "com.letv.android.letvsafe.AutobootManageActivity")));
                    else if (Build.BRAND.equalsIgnoreCase("Honor"))
                        startActivity(new Intent().setComponent(new ComponentName("com.huawei.systemmanager",
                                "com.huawei.systemmanager.optimize.process.ProtectActivity")));
                    else if (!Build.MANUFACTURER.equalsIgnoreCase("oppo") && Build.MANUFACTURER.contains("vivo")) {
                        // Tries up to three settings screens in turn; each one that fails to start
                        // falls through to the next.
                        try {
                            startActivity(new Intent().setComponent(new ComponentName("com.iqoo.secure",
                                    "com.iqoo.secure.ui.phoneoptimize.AddWhiteListActivity")));
                        } catch (Exception e) {
                            try {
                                startActivity(new Intent().setComponent(new ComponentName("com.vivo.permissionmanager",
                                        "com.vivo.permissionmanager.activity.BgStartUpManagerActivity")));
                            } catch (Exception e1) {
                                try {
                                    Intent intent = new Intent();
                                    intent.setClassName("com.iqoo.secure", "com.iqoo.secure.ui.phoneoptimize.BgStartUpManager");
                                    startActivity(intent);
                                } catch (Exception e2) {
                                    e1.printStackTrace();
                                }
                            }
                        }
                    } else {
                        // Same fallback chain as above: two package names are tried, then a second
                        // activity path in the first package. A final failure is ignored.
                        if (Build.MANUFACTURER.equalsIgnoreCase("oppo")) {
                            try {
                                Intent intent = new Intent();
                                intent.setClassName("com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity");
                                startActivity(intent);
                            } catch (Exception e) {
                                try {
                                    Intent intent = new Intent();
                                    intent.setClassName("com.oppo.safe", "com.oppo.safe.permission.startup.StartupAppListActivity");
                                    startActivity(intent);
                                } catch (Exception ex) {
                                    try {
                                        Intent intent = new Intent();
                                        intent.setClassName("com.coloros.safecenter", "com.coloros.safecenter.startupapp" +
                                                ".StartupAppListActivity");
                                        startActivity(intent);
                                    } catch (Exception exx) {

                                    }
                                }
                            }
                        }
                    }

                } catch (ActivityNotFoundException e) {
                    Log.e(" ", "Failed to launch AutoStart Screen ", e);
                } catch (Exception e) {
                    Log.e(" ", "Failed to launch AutoStart Screen ", e);
                } finally {
                    // Runs whether or not a screen opened, so the dialog closes and is not shown
                    // again even when every launch failed.
                    dialog.dismiss();
                    Globals.setPrefBoolean(context, "isPermission", true);

                }
            }
        });
        dialog.show();

    }

    /**
     * Starts the registration service only while the "token" preference is false.
     */
    private void requestToken() {
        if (!Globals.getPrefBoolean(FirstActivity.this, "token")) {
            startService(new Intent(FirstActivity.this, RegistrationIntentService.class));
        }
    }

    /**
     * Must run after setContentView. The button theme and listeners that follow use the views
     * looked up here, and would fail on null views if the order were changed.
     */
    public void initView() {
        lout_num1 = (RelativeLayout) findViewById(R.id.lout_num1);
        lout_num2 = (RelativeLayout) findViewById(R.id.lout_num2);
        lout_num3 = (RelativeLayout) findViewById(R.id.lout_num3);
        lout_num4 = (RelativeLayout) findViewById(R.id.lout_num4);
        lout_num5 = (RelativeLayout) findViewById(R.id.lout_num5);
        lout_num6 = (RelativeLayout) findViewById(R.id.lout_num6);
        lout_num7 = (RelativeLayout) findViewById(R.id.lout_num7);
        lout_num8 = (RelativeLayout) findViewById(R.id.lout_num8);
        lout_num9 = (RelativeLayout) findViewById(R.id.lout_num9);
        lout_num0 = (RelativeLayout) findViewById(R.id.lout_num0);
        lout_numback = (RelativeLayout) findViewById(R.id.lout_numback);
        lout_clear = (RelativeLayout) findViewById(R.id.lout_clear);
        lout_main_passcode = (LinearLayout) findViewById(R.id.lout_main_passcode);
        img_dot1 = (ImageView) findViewById(R.id.img_dot1);
        img_dot2 = (ImageView) findViewById(R.id.img_dot2);
        img_dot3 = (ImageView) findViewById(R.id.img_dot3);
        img_dot4 = (ImageView) findViewById(R.id.img_dot4);
        cd = new ConnectionDetector(FirstActivity.this);
        // Records connectivity once at setup time; later network changes are not reflected in this
        // field.
        isInternetPresent = cd.isConnectingToInternet();
        setButtonBackgrund();
        ButtonClick();
    }

    /**
     * Set Background of Number buttons
     */

    public void setButtonBackgrund() {
        // Only a "valid_teme" value of 0 replaces the digit backgrounds. Any other value keeps the
        // backgrounds defined in the layout. Back and clear are never changed here.
        if (Utils.getFromUserDefaults1(FirstActivity.this, "valid_teme") == 0) {
            lout_num1.setBackgroundResource(R.drawable.number_press);
            lout_num2.setBackgroundResource(R.drawable.number_press);
            lout_num3.setBackgroundResource(R.drawable.number_press);
            lout_num4.setBackgroundResource(R.drawable.number_press);
            lout_num5.setBackgroundResource(R.drawable.number_press);
            lout_num6.setBackgroundResource(R.drawable.number_press);
            lout_num7.setBackgroundResource(R.drawable.number_press);
            lout_num8.setBackgroundResource(R.drawable.number_press);
            lout_num9.setBackgroundResource(R.drawable.number_press);
            lout_num0.setBackgroundResource(R.drawable.number_press);
        }
    }

    /**
     * Event Click Button No
     */
    private void ButtonClick() {
        // All twelve listeners share the same steps: release the old player, play a click only
        // when "param_valid_sound" is 1, then change passcode.
        lout_num1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Releasing first means a fast sequence of presses never holds more than one
                // player.
                if (mp != null) {
                    mp.release();
                }
                if (Utils.getFromUserDefaults1(FirstActivity.this, "param_valid_sound") == 1) {
                    mp = MediaPlayer.create(FirstActivity.this,
                            R.raw.click);
                    mp.start();
                }

                // Digits are ignored once four are entered. For example, "12" plus 3 gives "123"
                // and three filled dots, while a press at "1234" changes nothing and does not
                // start ConfirmActivity again.
                if (passcode.length() != 4) {
                    passcode = passcode + "1";
                    FeelDot(passcode);

                }
            }
        });
        lout_num2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mp != null) {
                    mp.release();
                }
                if (Utils.getFromUserDefaults1(FirstActivity.this, "param_valid_sound") == 1) {
                    mp = MediaPlayer.create(FirstActivity.this,
                            R.raw.click);
                    mp.start();
                }

                if (passcode.length() != 4) {
                    passcode = passcode + "2";
                    FeelDot(passcode);
                }

            }
        });
        lout_num3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mp != null) {
                    mp.release();
                }
                if (Utils.getFromUserDefaults1(FirstActivity.this, "param_valid_sound") == 1) {
                    mp = MediaPlayer.create(FirstActivity.this,
                            R.raw.click);
                    mp.start();
                }
                if (passcode.length() != 4) {
                    passcode = passcode + "3";
                    FeelDot(passcode);

                }
            }
        });
        lout_num4.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mp != null) {
                    mp.release();
                }
                if (Utils.getFromUserDefaults1(FirstActivity.this, "param_valid_sound") == 1) {
                    mp = MediaPlayer.create(FirstActivity.this,
                            R.raw.click);
                    mp.start();
                }
                if (passcode.length() != 4) {
                    passcode = passcode + "4";
                    FeelDot(passcode);

                }
            }
        });
        lout_num5.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mp != null) {
                    mp.release();
                }

                if (Utils.getFromUserDefaults1(FirstActivity.this, "param_valid_sound") == 1) {
                    mp = MediaPlayer.create(FirstActivity.this,
                            R.raw.click);
                    mp.start();
                }
                if (passcode.length() != 4) {
                    passcode = passcode + "5";
                    FeelDot(passcode);
                }
            }
        });
        lout_num6.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mp != null) {
                    mp.release();
                }
                if (Utils.getFromUserDefaults1(FirstActivity.this, "param_valid_sound") == 1) {
                    mp = MediaPlayer.create(FirstActivity.this,
                            R.raw.click);
                    mp.start();
                }

                if (passcode.length() != 4) {
                    passcode = passcode + "6";
                    FeelDot(passcode);
                }
            }
        });
        lout_num7.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mp != null) {
                    mp.release();
                }
                if (Utils.getFromUserDefaults1(FirstActivity.this, "param_valid_sound") == 1) {
                    mp = MediaPlayer.create(FirstActivity.this,
                            R.raw.click);
                    mp.start();
                }

                if (passcode.length() != 4) {
                    passcode = passcode + "7";
                    FeelDot(passcode);
                }
            }
        });
        lout_num8.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mp != null) {
                    mp.release();
                }
                if (Utils.getFromUserDefaults1(FirstActivity.this, "param_valid_sound") == 1) {
                    mp = MediaPlayer.create(FirstActivity.this,
                            R.raw.click);
                    mp.start();
                }

                if (passcode.length() != 4) {
                    passcode = passcode + "8";
                    FeelDot(passcode);
                }
            }
        });
        lout_num9.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mp != null) {
                    mp.release();
                }
                if (Utils.getFromUserDefaults1(FirstActivity.this, "param_valid_sound") == 1) {
                    mp = MediaPlayer.create(FirstActivity.this,
                            R.raw.click);
                    mp.start();
                }

                if (passcode.length() != 4) {
                    passcode = passcode + "9";
                    FeelDot(passcode);
                }
            }
        });
        lout_num0.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mp != null) {
                    mp.release();
                }
                if (Utils.getFromUserDefaults1(FirstActivity.this, "param_valid_sound") == 1) {
                    mp = MediaPlayer.create(FirstActivity.this,
                            R.raw.click);
                    mp.start();
                }

                if (passcode.length() != 4) {
                    passcode = passcode + "0";
                    FeelDot(passcode);
                }
            }
        });
        lout_numback.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mp != null) {
                    mp.release();
                }
                if (Utils.getFromUserDefaults1(FirstActivity.this, "param_valid_sound") == 1) {
                    mp = MediaPlayer.create(FirstActivity.this,
                            R.raw.click);
                    mp.start();
                }
                // Passes the current passcode; backButtonClick writes the shortened value back
                // into the field.
                backButtonClick(passcode);

            }
        });
        lout_clear.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mp != null) {
                    mp.release();
                }
                if (Utils.getFromUserDefaults1(FirstActivity.this, "param_valid_sound") == 1) {
                    mp = MediaPlayer.create(FirstActivity.this,
                            R.raw.click);
                    mp.start();
                }
                // Empties the passcode and resets all four dots.
                clearButtonClick();
            }
        });
    }

    /**
     * Delete One Dot
     */

    private void backButtonClick(String strSP) {
        Log.e("clear", "" + strSP);
        // Drops the last digit for any length from 1 to 4, for example "123" becomes "12", and
        // redraws the dots. An empty string is left unchanged.
        if (strSP.length() != 0) {
            if (strSP.length() == 1) {
                passcode = strSP.substring(0, strSP.length() - 1);
                FeelDot(passcode);
            } else if (strSP.length() == 2) {
                passcode = strSP.substring(0, strSP.length() - 1);
                FeelDot(passcode);

            } else if (strSP.length() == 3) {
                passcode = strSP.substring(0, strSP.length() - 1);
                FeelDot(passcode);

            } else if (strSP.length() == 4) {
                passcode = strSP.substring(0, strSP.length() - 1);
                FeelDot(passcode);

            }
        }

    }

    /**
     * Delete All Dot
     */

    private void clearButtonClick() {
        // Resets to empty and redraws, so all four dots show as open.
        passcode = "";
        FeelDot(passcode);

    }

    /**
     * Set Size of Four Dot Dipend On Click Number
     */


    private void FeelDot(String psscode) {
        // Fills the first N dots for a passcode of length N and leaves the rest open. If loading a
        // drawable throws, the passcode is reset to empty and redrawn.
        Log.i("String Lenght", "" + psscode.length());
        if (psscode.length() == 0) {
            try {
                Bitmap bitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.open_dot))
                        .getBitmap();
                img_dot1.setImageBitmap(bitmap);
                img_dot2.setImageBitmap(bitmap);
                img_dot3.setImageBitmap(bitmap);
                img_dot4.setImageBitmap(bitmap);

            } catch (Exception e) {
                passcode = "";
                FeelDot(passcode);
            }
        }
        if (psscode.length() == 1) {
            try {
                bitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.feel_dot))
                        .getBitmap();
                Bitmap bitmap1 = ((BitmapDrawable) getResources().getDrawable(R.drawable.open_dot))
                        .getBitmap();
                img_dot1.setImageBitmap(bitmap);
                img_dot2.setImageBitmap(bitmap1);
                img_dot3.setImageBitmap(bitmap1);
                img_dot4.setImageBitmap(bitmap1);

            } catch (Exception e) {
                passcode = "";
                FeelDot(passcode);
            }
        }
        if (psscode.length() == 2) {

            try {
                bitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.feel_dot))
                        .getBitmap();
                bitmap1 = ((BitmapDrawable) getResources().getDrawable(R.drawable.open_dot))
                        .getBitmap();
                img_dot1.setImageBitmap(bitmap);
                img_dot2.setImageBitmap(bitmap);
                img_dot3.setImageBitmap(bitmap1);
                img_dot4.setImageBitmap(bitmap1);

            } catch (Exception e) {
                passcode = "";
                FeelDot(passcode);
            }
        }
        if (psscode.length() == 3) {
            try {
                bitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.feel_dot))
                        .getBitmap();
                bitmap1 = ((BitmapDrawable) getResources().getDrawable(R.drawable.open_dot))
                        .getBitmap();
                img_dot1.setImageBitmap(bitmap);
                img_dot2.setImageBitmap(bitmap);
                img_dot3.setImageBitmap(bitmap);
                img_dot4.setImageBitmap(bitmap1);

            } catch (Exception e) {
                passcode = "";
                FeelDot(passcode);
            }
        }
        // Four digits complete the entry. After the dots are drawn, ConfirmActivity is started
        // with request code 1 and receives the PIN and the from_main flag.
        if (psscode.length() == 4) {
            try {
                bitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.feel_dot))
                        .getBitmap();
                bitmap1 = ((BitmapDrawable) getResources().getDrawable(R.drawable.open_dot))
                        .getBitmap();
                img_dot1.setImageBitmap(bitmap);
                img_dot2.setImageBitmap(bitmap);
                img_dot3.setImageBitmap(bitmap);
                img_dot4.setImageBitmap(bitmap);

            } catch (Exception e) {
                passcode = "";
                FeelDot(passcode);
            }
            Intent intent = new Intent(FirstActivity.this, ConfirmActivity.class);
            Bundle bundle = new Bundle();
            // ConfirmActivity reads the entered PIN under the key "Pin".
            bundle.putString("Pin", psscode);
            bundle.putBoolean("from_main", from_main);
            intent.putExtras(bundle);
            startActivityForResult(intent, 1);
        }
    }

    /**
     * Register Reciver For Network Change
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Network-change broadcasts are received only while this activity is in the foreground.
        mNetworkBroadcastReceiver = new NetworkChangeReceiver(FirstActivity.this);
        registerReceiver(mNetworkBroadcastReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Must be paired with the registration in onResume, because unregistering a receiver that
        // is not registered throws IllegalArgumentException.
        unregisterReceiver(mNetworkBroadcastReceiver);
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
     * On Activity Result For Set Finish() of Activity
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result finishes this activity. Code 1 comes from ConfirmActivity and code 58
        // from the lock screens. Any other result keeps the keypad open with the entered digits.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                FirstActivity.this.finish();
            }
            if (requestCode == 58) {
                Log.e("onactivity result", "true");
                FirstActivity.this.finish();

            }
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Picks the lock screen by "login_type": 0 for LockActivity, 1 for the pattern lock, 3 for the
     * gesture lock. Any other value launches nothing, and this activity stays open with no content
     * view.
     */
    public void OPENLOCKEDSCREEN() {
        // The same three extras are sent to each lock screen, with request code 58 so that
        // onActivityResult can recognise the result.
        if (Utils.getIntegerFromUserDefaults(getApplicationContext(), "login_type") == 0) {
            Intent i = new Intent(FirstActivity.this, LockActivity.class);
            i.putExtra("from_app", true);
            i.putExtra("Packagename", getPackageName());
            startActivityForResult(i, 58);
            finish();
        } else if (Utils.getIntegerFromUserDefaults(getApplicationContext(), "login_type") == 1) {
            Intent intent = new Intent(getApplicationContext(), PatternLockActivity.class);
            intent.putExtra("from_app", true);
            intent.putExtra("Packagename", getPackageName());
            startActivityForResult(intent, 58);
            finish();

        } else if (Utils.getIntegerFromUserDefaults(getApplicationContext(), "login_type") == 3) {
            Intent intent = new Intent(getApplicationContext(), GestureLockActivity.class);
            intent.putExtra("from_app", true);
            intent.putExtra("Packagename", getPackageName());
            startActivityForResult(intent, 58);
            finish();

        }
    }

    /**
     * Press Back Button To Set Setresult of Activity
     */
    @Override
    public void onBackPressed() {
        // Reports RESULT_OK to the caller before closing, so leaving with back counts as success
        // for whoever started this activity for a result.
        setResult(Activity.RESULT_OK);
        finish();

    }

    @Override
    public void OnAppListReceived(ArrayList<AppList> appList) {
        // Null or empty results are stored as a new empty list, so Globals.splashAppList is not
        // set to null from here.
        if (appList != null && appList.size() > 0) {
            Globals.splashAppList = appList;
        } else {
            Globals.splashAppList = new ArrayList<AppList>();
        }
    }

    @Override
    public void OnAppListReceivedExit(ArrayList<AppList> appList) {
        // The same rule applies as for the splash list. An empty exit list also makes
        // setNetworkdetail request it again next time.
        if (appList != null && appList.size() > 0) {
            Globals.exitAppList = appList;
        } else {
            Globals.exitAppList = new ArrayList<AppList>();
        }
    }

    @Override
    public void OnPubAdsListReceived(ArrayList<PubAdsList> pubAdsList) {
        // A null or empty result becomes an empty list, which matches how showAdsApps handles a
        // null parse from the cache.
        if (pubAdsList != null && pubAdsList.size() > 0) {
            PublisherInterstitial.pubAdsList = pubAdsList;
        } else {
            PublisherInterstitial.pubAdsList = new ArrayList<PubAdsList>();
        }
    }

    private PublisherInterstitial pubAdInterstitial;

    /**
     * Builds the interstitial and its listener. The ad is shown as soon as it finishes loading,
     * and failures are only logged.
     */
    private void initPubAdInterstitial() {
        pubAdInterstitial = new PublisherInterstitial(FirstActivity.this);
        pubAdInterstitial.setPubAdListener(new PublisherInterstitial.OnPubAdListener() {

            @Override
            public void onPubAdFailedToLoad(String errorCode) {
                super.onPubAdFailedToLoad(errorCode);
                Log.e("error", " " + errorCode);
            }

            @Override
            public void onPubAdLoad() {
                super.onPubAdLoad();
                Log.e("adload finish", " ");
                // Loading and showing are linked: every successful load started by
                // showPubInterstitial displays the ad at once.
                pubAdInterstitial.showPubAds();
            }

            @Override
            public void onPubAdClosed() {
                super.onPubAdClosed();
            }
        });
    }

    private void showPubInterstitial() {
        // Starts a load only when none is loaded yet. The ad then appears through onPubAdLoad
        // instead of being shown directly here.
        if (pubAdInterstitial != null && !pubAdInterstitial.isAdLoaded()) {
            Log.e("adload start", " ");
            pubAdInterstitial.loadPubAd();
        }
    }

}
