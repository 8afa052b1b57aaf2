/*
 * Builds and runs the app's settings screen: onCreateView inflates the layout, init binds the
 * views and sets the action bar title, buttonClick attaches every row's listener, and then each
 * toggle icon is matched to its stored flag. Toggle rows flip integer flags kept through Utils and
 * swap their icons; other rows open activities, store pages, or a dialog for choosing a new lock
 * type. Starting the uninstall-prevention screen uses request code 17, and when it returns
 * RESULT_OK, onActivityResult posts the stored email to a server endpoint and shows a toast with
 * the outcome. The activity field is the shared state that every preference call, intent and toast
 * goes through.
 */
package fabia.dev.safeapp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.appthruster.fragment.NewWallpaperFragment;
import com.appthruster.object.AppThemeInfo;
import com.appthruster.utils.Utils;
import com.facebook.ads.NativeAd;
import com.welridor.lock.SaveGesturePatternLock;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.patternlock.activity.SavePatternLockActivty;

import cz.msebera.android.httpclient.Header;

import fabia.dev.safeapp.Splash.Global.Globals;

/**
 * Lint's fragment check objects to the constructor that takes the activity, so it is suppressed
 * here and on that constructor.
 */
@SuppressLint("ValidFragment")
public class SettingFragment extends Fragment {


    /**
     * Set by the constructor and again on attach, so a fragment the system re-creates has it too.
     * Every preference read and write, each intent, and the action bar title go through it, so it
     * must be non-null and, for init, an AppCompatActivity.
     */
    Activity activity;
    /**
     * Clickable rows, bound by init and given listeners by buttonClick, so init has to run first
     * or those calls would dereference null fields.
     */
    RelativeLayout lout_changeemail, preventUninstall, lout_cleanup, lout_installalert, lout_AppRminder, hideapp, lout_ssecret_chat, lout_slockscreen, laout_adfree, lout_edapplock, lout_sound, lout_rate, lout_more;
    private RelativeLayout lout_cpswd;
    /**
     * Icons that show each toggle's state; both onCreateView and the matching row listener set
     * them, and the two must agree on which drawable means which stored value.
     */
    ImageView ivlockunlock, sound, hideappbtn, preventBtn, ivappRminder, ivInstallAlert, ivCleanup;
    private RelativeLayout lout_bg;
    AppThemeInfo appThemeInfo;
    private LinearLayout adView;
    /**
     * Shown or hidden together with nativeAdContainer by setNetworkdetail.
     */
    private FrameLayout frm;
    private NewWallpaperFragment newContent;
    ProgressDialog pd;
    private NativeAd nativeAd;
    private LinearLayout nativeAdContainer;

    /**
     * Keeps the activity before the fragment is attached; onAttach later replaces it with the
     * hosting context.
     */
    @SuppressLint("ValidFragment")
    public SettingFragment(Activity activity) {
        this.activity = activity;

    }

    /** For the system, which re-creates the fragment after a rotation or a process restart. */
    public SettingFragment() {
    }

    /**
     * The cast needs the host context to be an Activity, otherwise a ClassCastException is thrown
     * during attach.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Activity) context;
    }

    /**
     * Order matters: init binds views, buttonClick relies on those bindings, and the state sync
     * below writes to the same views.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater
                .inflate(R.layout.fragment_setting, container, false);
        init(view);
        buttonClick();

        // A stored 0 means off; any other value counts as on. The listener toggles by the row's
        // selected state, not by the stored value, so this sync is what keeps the first tap
        // consistent with storage.
        if (Utils.getFromUserDefaults1(activity, "valid_edapplock") == 0) {
            lout_edapplock.setSelected(false);
            ivlockunlock.setImageResource(R.drawable.lock_unlock);
        } else {
            lout_edapplock.setSelected(true);
            ivlockunlock.setImageResource(R.drawable.edapplock);
        }
        // Here only exactly 1 counts as on, so a missing or unexpected value shows the sound as
        // off, which is the reverse default of the lock flag above.
        if (Utils.getFromUserDefaults1(activity, "param_valid_sound") == 1) {
            lout_sound.setSelected(true);
            sound.setImageResource(R.drawable.sound_on);
        } else {
            lout_sound.setSelected(false);
            sound.setImageResource(R.drawable.sound_off);
        }
        // A stored 0 shows sound_on and anything else shows sound_off, the same mapping the row's
        // listener uses when it writes the flag.
        if (Utils.getIntegerFromUserDefaults(activity, "new_app_reminder") == 0) {
            ivappRminder.setImageResource(R.drawable.sound_on);
        } else {
            ivappRminder.setImageResource(R.drawable.sound_off);
        }
        // This flag uses the opposite mapping: 0 shows sound_off and any other value shows
        // sound_on, which matches its own listener.
        if (Utils.getIntegerFromUserDefaults(activity, "app_install_alert") == 0) {
            ivInstallAlert.setImageResource(R.drawable.sound_off);
        } else{
            ivInstallAlert.setImageResource(R.drawable.sound_on);
        }

        // Same mapping as the new-app reminder: 0 shows sound_on.
        if (Utils.getIntegerFromUserDefaults(activity, "cleanup_reminder") == 0) {
            ivCleanup.setImageResource(R.drawable.sound_on);
        } else{
            ivCleanup.setImageResource(R.drawable.sound_off);
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

    }


    /**
     * The activity must be an AppCompatActivity with a support action bar, because the title is
     * set through that cast.
     */
    public void init(View view) {
        nativeAdContainer = (LinearLayout) view.findViewById(R.id.native_ad_container);
        frm = (FrameLayout) view.findViewById(R.id.frm);
        ((AppCompatActivity) activity).getSupportActionBar().setTitle("Setting");
        lout_ssecret_chat = (RelativeLayout) view.findViewById(R.id.lout_ssecret_chat);
        lout_slockscreen = (RelativeLayout) view.findViewById(R.id.lout_slockscreen);
        laout_adfree = (RelativeLayout) view.findViewById(R.id.iv_adfree);
        lout_edapplock = (RelativeLayout) view.findViewById(R.id.lout_edapplock);
        lout_sound = (RelativeLayout) view.findViewById(R.id.lout_sound);
        lout_cpswd = (RelativeLayout) view.findViewById(R.id.lout_cpswd);
        lout_rate = (RelativeLayout) view.findViewById(R.id.lout_rate);
        lout_more = (RelativeLayout) view.findViewById(R.id.lout_more);
        lout_AppRminder =(RelativeLayout) view.findViewById(R.id.lout_AppRminder);
        lout_installalert =(RelativeLayout) view.findViewById(R.id.lout_installalert);
        lout_cleanup =(RelativeLayout) view.findViewById(R.id.lout_cleanup);
        hideapp = (RelativeLayout) view.findViewById(R.id.hideapp);
        preventUninstall = (RelativeLayout) view.findViewById(R.id.preventuninstall);
        lout_changeemail = (RelativeLayout) view.findViewById(R.id.lout_changeemail);
        ivlockunlock = (ImageView) view.findViewById(R.id.ivlockunlock);
        sound = (ImageView) view.findViewById(R.id.sound);
        hideappbtn = (ImageView) view.findViewById(R.id.hideappbtn);
        preventBtn = (ImageView) view.findViewById(R.id.preventBtn);
        ivappRminder = (ImageView) view.findViewById(R.id.ivappRminder);
        ivInstallAlert = (ImageView) view.findViewById(R.id.ivInstallAlert);
        ivCleanup=(ImageView) view.findViewById(R.id.ivCleanup);

        // For example, "samsung SM-X" would hide the row. String.contains is case-sensitive, so a
        // manufacturer reported as "Samsung" only matches if the model string contains lowercase
        // "samsung".
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        String modelNo = manufacturer + " " + model;
        Log.e("model no", "" + modelNo);

        // Hiding the app icon is not offered on Samsung devices
        if (modelNo.contains("samsung")) {
            hideapp.setVisibility(View.GONE);
        } else {
            hideapp.setVisibility(View.VISIBLE);
        }


    }

    /**
     * Flag rows read and write through Utils; the lock and sound flags use the ...1 getter and
     * setter pair, and the reminder flags use the Integer pair, and each key always goes through
     * the same pair.
     */
    public void buttonClick() {

        lout_changeemail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                startActivity(new Intent(activity, ChangeEmailActivity.class));
            }
        });

        lout_cleanup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only a stored 1 turns into 0 with the sound_on icon. Any other value, 0 or
                // unset, becomes 1 with sound_off, so repeated taps go 0→1→0.
                if(Utils.getIntegerFromUserDefaults(activity,"cleanup_reminder")==1)
                {
                    Utils.saveIntegerToUserDefaults(activity,"cleanup_reminder",0);
                    ivCleanup.setImageResource(R.drawable.sound_on);
                }
                else
                {
                    Utils.saveIntegerToUserDefaults(activity,"cleanup_reminder",1);
                    ivCleanup.setImageResource(R.drawable.sound_off);

                }

            }
        });

        lout_installalert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A stored 1 becomes 0 with sound_off; any other value becomes 1 with sound_on,
                // matching how onCreateView draws this flag.
                if(Utils.getIntegerFromUserDefaults(activity,"app_install_alert")==1)
                {
                    Utils.saveIntegerToUserDefaults(activity,"app_install_alert",0);
                    ivInstallAlert.setImageResource(R.drawable.sound_off);
                }
                else
                {
                    Utils.saveIntegerToUserDefaults(activity,"app_install_alert",1);
                    ivInstallAlert.setImageResource(R.drawable.sound_on);

                }

            }
        });

        lout_AppRminder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Same flip as the cleanup row: 1 becomes 0 and shows sound_on, anything else
                // becomes 1 and shows sound_off.
                if(Utils.getIntegerFromUserDefaults(activity,"new_app_reminder")==1)
                {
                    Utils.saveIntegerToUserDefaults(activity,"new_app_reminder",0);
                    ivappRminder.setImageResource(R.drawable.sound_on);
                }
                else
                {
                    Utils.saveIntegerToUserDefaults(activity,"new_app_reminder",1);
                    ivappRminder.setImageResource(R.drawable.sound_off);

                }

            }
        });



        lout_edapplock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The row's selected state is the source of truth here. The icon and the stored 0
                // or 1 follow it, so view state and storage stay in step only because onCreateView
                // seeded the selection.
                if (lout_edapplock.isSelected()) {
                    lout_edapplock.setSelected(false);
                    ivlockunlock.setImageResource(R.drawable.lock_unlock);
                    Utils.saveToUserDefaults1(activity, "valid_edapplock", 0);
                } else {
                    lout_edapplock.setSelected(true);
                    ivlockunlock.setImageResource(R.drawable.edapplock);
                    Utils.saveToUserDefaults1(activity, "valid_edapplock", 1);
                }
            }
        });
        lout_sound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same pattern as the lock row: selected means on, and tapping flips the
                // selection, the icon and the stored value together.
                if (lout_sound.isSelected()) {
                    lout_sound.setSelected(false);
                    sound.setImageResource(R.drawable.sound_off);
                    Utils.saveToUserDefaults1(activity, "param_valid_sound", 0);
                } else {
                    lout_sound.setSelected(true);
                    sound.setImageResource(R.drawable.sound_on);
                    Utils.saveToUserDefaults1(activity, "param_valid_sound", 1);
                }
            }
        });

        // Opens the lock-type chooser; the chosen setup screen is started from within the dialog.
        lout_cpswd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changePassDialogue();
            }
        });

        lout_rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The URL is built from the running package name, so a package named a.b opens the
                // Play Store listing ending in id=a.b.
                String playStoreUrl = "https://play.google.com/store/apps/details?id="
                        + activity.getPackageName();

                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(playStoreUrl));
                startActivity(intent);
            }
        });

        lout_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        hideapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started through the activity without a request code, so no result comes back to
                // this fragment.
                activity.startActivity(new Intent(activity,AppIconHideActivity.class));
            }
        });

        preventUninstall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 17 is the only one onActivityResult acts on, and only with
                // RESULT_OK.
                startActivityForResult(new Intent(activity, AppUninstallPreventActivity.class), 17);
            }
        });


        lout_slockscreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent mIntent = new Intent(Intent.ACTION_VIEW);
                mIntent.setData(Uri.parse("market://details?id=com.secretapplock.lockscreen"));
                startActivity(mIntent);
            }
        });

        lout_ssecret_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent mIntent = new Intent(Intent.ACTION_VIEW);
                mIntent.setData(Uri.parse("market://details?id=com.secretapplock.secretchat"));
                startActivity(mIntent);
            }
        });
        laout_adfree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent mIntent = new Intent(Intent.ACTION_VIEW);
                mIntent.setData(Uri.parse("market://details?id=com.amazing.secreateapplockpro"));
                startActivity(mIntent);
            }
        });
    }

    /**
     * Shows a dialog with three options: pattern, PIN and gesture. Each starts its setup screen
     * for a result and then dismisses the dialog.
     */
    private void changePassDialogue() {
        View view = getLayoutInflater().inflate(R.layout.dialogue_changepass, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(view);
        builder.setCancelable(true);

        LinearLayout patternLayout = (LinearLayout) view.findViewById(R.id.lout_pattern);
        LinearLayout pinLayout = (LinearLayout) view.findViewById(R.id.lout_pin);
        LinearLayout gestureLayout = (LinearLayout) view.findViewById(R.id.lout_gesture);

        // The dialog is created before the listeners and is final so the anonymous listeners can
        // capture it and dismiss it after launching.
        final AlertDialog dialog = builder.create();
        patternLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request codes are 2 for pattern, 1 for PIN and 4 for gesture; onActivityResult
                // here handles none of them.
                startActivityForResult(new Intent(getActivity(), SavePatternLockActivty.class), 2);
                dialog.dismiss();
            }
        });
        pinLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), FirstActivity.class);
                // The boolean extra tells the PIN screen it was opened from this flow and not from
                // first launch.
                intent.putExtra("from_main", true);
                startActivityForResult(intent, 1);
                dialog.dismiss();
            }
        });
        gestureLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(getActivity(), SaveGesturePatternLock.class), 4);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Writes a Boolean into the private "pref" file; commit writes synchronously on the calling
     * thread and returns once the write has finished.
     */
    private void SavePreferences(String key, Boolean value) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences("pref",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, value);
        editor.commit();

    }

    /**
     * A key that was never saved reads as false.
     */
    private Boolean getpreferences(String key) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences("pref",Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(key, false);
    }

    /**
     * Posts the stored email and the given code as form parameters to the URL held in the app_hide
     * string resource, with a 60 * 1000 = 60,000 ms timeout. The handler reports the result with a
     * toast.
     */
    private void sendApplicationHide(String code) {

        RequestParams params = new RequestParams();
        params.put("email", Utils.getFromUserDefaults(activity, "valid_email"));
        params.put("code", code);
        Log.e("app hide response", "" + params.toString());

        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(60 * 1000);
        client.post(getString(R.string.app_hide), params, new ApplicationHideResponseHandler());
    }


    /**
     * Inner class, so its callbacks reach the fragment's activity field for their toasts. onStart
     * and onFinish only defer to the base class.
     */
    class ApplicationHideResponseHandler extends AsyncHttpResponseHandler {

        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onFinish() {
            super.onFinish();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] response) {

            Toast.makeText(activity,"Please check your Email. we sent notification to your Email.",Toast.LENGTH_SHORT).show();

        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] errorResponse,
                              Throwable e) {
            Toast.makeText(activity, "The request failed. Please try again.", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Same request shape as sendApplicationHide but sends only the email, posted to the
     * uninstall_prevent string resource URL with the same 60-second timeout.
     */
    private void preventUninstall() {

        RequestParams params = new RequestParams();
        params.put("email", Utils.getFromUserDefaults(activity, "valid_email"));
        Log.e("app hide response", "" + params.toString());

        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(60 * 1000);
        client.post(getString(R.string.uninstall_prevent), params, new PreventUninstallResponseHandler());
    }


    /**
     * Reports the outcome of the uninstall-prevention request as a short toast.
     */
    class PreventUninstallResponseHandler extends AsyncHttpResponseHandler {

        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onFinish() {
            super.onFinish();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] response) {

            Toast.makeText(activity, "Please check your email. We sent notification to your email.", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] errorResponse,
                              Throwable e) {
            Toast.makeText(activity, "The request failed. Please try again.", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Shows the ad frame and native ad container when Globals.CheckNet returns true for the host
     * activity, and removes both from layout otherwise. It uses getActivity(), so it must be
     * called while the fragment is attached.
     */
    public void setNetworkdetail() {

        if (Globals.CheckNet(getActivity())) {

            frm.setVisibility(View.VISIBLE);
            nativeAdContainer.setVisibility(View.VISIBLE);

        } else {
            frm.setVisibility(View.GONE);
            nativeAdContainer.setVisibility(View.GONE);
        }

    }

    /**
     * Only a successful return from the uninstall-prevention screen, request 17 with RESULT_OK,
     * triggers the server request. A cancelled screen or any other request code does nothing here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK && requestCode == 17) {

            preventUninstall();
        }
    }
}
