/*
 * Lets the user draw a gesture and store it as the unlock pattern in a private gesture library,
 * then finish with RESULT_OK. Initialization sets the saved or bundled background, wires the
 * overlay listener and the two buttons, and loads the library; the listener fills mGestureDrawn
 * and mCurrentGesture, which Confirm checks before StoreGester writes the gesture. After a
 * successful store, Confirm writes a snapshot of the root layout to a private file and records
 * login_type. A publisher interstitial is loaded at creation only when the launching intent
 * carries isAd.
 */
package com.welridor.lock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.gesture.Gesture;
import android.gesture.GestureLibraries;
import android.gesture.GestureLibrary;
import android.gesture.GestureOverlayView;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.appthruster.utils.RatingDialogue;
import com.appthruster.utils.Utils;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import fabia.dev.safeapp.R;
import fabia.dev.safeapp.Splash.pubads.PublisherInterstitial;

import java.io.FileOutputStream;

public class SaveGesturePatternLock extends Activity {


    RelativeLayout rootviews;
    /**
     * Set on the first touch of a stroke and cleared by ReDrawGestureView; Confirm needs it
     * together with a non-null mCurrentGesture.
     */
    boolean mGestureDrawn;
    TextView Redraw;
    TextView Confirm;
    /**
     * Replaced on every move event, so it holds the overlay's gesture as of the latest touch.
     */
    Gesture mCurrentGesture;
    GestureLibrary mLibrary;
    GestureOverlayView gestureOverlayView;
    private boolean isFromTAB = false;

    /**
     * Base64 text that cannot be decoded throws and yields null; bytes that are not an image make
     * decodeByteArray return null as well.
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

    /**
     * Returns null for a null view, and also when createBitmap throws because the view has no size
     * yet. Otherwise the bitmap takes width × height × 4 bytes, e.g. 1080 × 1920 gives about 8.3
     * MB.
     */
    public static Bitmap captureScreen(View v) {
        Bitmap screenshot = null;
        if (v == null) {
            return null;
        }
        try {

            int width = v.getWidth();
            int height = v.getHeight();
            screenshot = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(screenshot);
            v.draw(c);

        } catch (Exception e) {
            Log.d("ScreenShotActivity", "Failed to capture screenshot because:" + e.getMessage());
        }
        return screenshot;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_savegesturepatternlock);

        // The listener must exist before showPubInterstitial runs, since a loaded ad is shown from
        // its callback.
        initPubAdInterstitial();

        // Without the isAd extra, no ad is requested at all.
        if (getIntent().getBooleanExtra("isAd", false)) {
            showPubInterstitial();
        }

        Initialization();

    }

    private InterstitialAd interstitialAdFB;
    private PublisherInterstitial pubAdInterstitial;

    public void Initialization() {

        try {
            rootviews = findViewById(R.id.rootviews);
            // An empty value selects the bundled image; any other value is treated as Base64 image
            // data.
            String valid = Utils.getFromUserDefaults(SaveGesturePatternLock.this, "valid_background");
            Bitmap bitmap = null;
            if (valid.equals(""))
                bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.applock_0);
            else {
                // StringToBitMap can return null, which falls through to the default below.
                bitmap = StringToBitMap(Utils.getFromUserDefaults(getApplicationContext(), "valid_background"));
            }

            if (bitmap != null) {
                rootviews.setBackgroundDrawable(new BitmapDrawable(getResources(), bitmap));
            } else {
                Bitmap defaultBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.applock_0);
                rootviews.setBackgroundDrawable(new BitmapDrawable(getResources(), defaultBitmap));
            }

            Redraw = findViewById(R.id.redaw);
            Redraw.setText("REDRAW");

            Confirm = findViewById(R.id.continues);
            Confirm.setText("CONFIRM");

            gestureOverlayView = findViewById(R.id.savegestures);
            gestureOverlayView.addOnGestureListener(mGestureListener);
            // The library is kept in the app's private files directory, out of other apps' reach.
            mLibrary = GestureLibraries.fromPrivateFile(this, "gesture.txt");
            mLibrary.load();

        } catch (Exception e) {
        }

        Confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mGestureDrawn is set by a mere touch; a gesture is captured only once the stroke
                // moves.
                if (mGestureDrawn && mCurrentGesture != null) {
                    RatingDialogue ratingDialogue = new RatingDialogue(SaveGesturePatternLock.this);
                    ratingDialogue.getDialogue();
                    // When saving fails, the activity stays open with the drawn gesture so the
                    // user can confirm again.
                    if (!StoreGester()) {
                        return;
                    }
                    // The snapshot goes to MyFile.png and sets login_type to 1, which the next
                    // line then overwrites with 3.
                    screenshort1(rootviews);
                    Utils.saveIntegerToUserDefaults(SaveGesturePatternLock.this, "login_type", 3);
                    SaveGesturePatternLock.this.setResult(RESULT_OK);
                    finish();
                } else {
                    Toast.makeText(SaveGesturePatternLock.this, "Please draw pattern first!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        Redraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReDrawGestureView();
            }
        });

    }

    private GestureOverlayView.OnGestureListener mGestureListener = new GestureOverlayView.OnGestureListener() {

        @Override
        public void onGestureStarted(GestureOverlayView overlay, MotionEvent event) {
            mGestureDrawn = true;
        }

        @Override
        public void onGesture(GestureOverlayView overlay, MotionEvent event) {
            // This runs on move events only, so a tap without movement leaves mCurrentGesture
            // null.
            mCurrentGesture = overlay.getGesture();

        }

        @Override
        public void onGestureCancelled(GestureOverlayView overlay, MotionEvent event) {

        }

        @Override
        public void onGestureEnded(GestureOverlayView overlay, MotionEvent event) {

        }
    };

    /** Returns false, having told the user, when the gesture could not be stored. */
    public boolean StoreGester() {
        try {

            // addGesture appends to any gestures already stored under the name, so the old entry
            // is removed first to keep exactly one pattern.
            mLibrary.removeEntry(GestureConstant.GesterName);
            mLibrary.save();

            mLibrary.addGesture(GestureConstant.GesterName, mCurrentGesture);
            // Only this second save decides whether the gesture counts as stored.
            if (mLibrary.save()) {
                return true;
            }


        } catch (Exception ex) {
            // A save that throws is told like one that fails.
        }
        Toast.makeText(SaveGesturePatternLock.this, "Your password does not save", Toast.LENGTH_SHORT).show();
        return false;
    }

    public void ReDrawGestureView() {
        // Inflating the layout again clears the drawn stroke. Initialization then reloads the
        // library and rebinds the listeners on the new views.
        setContentView(R.layout.activity_savegesturepatternlock);
        Initialization();
        // The flags are reset after Initialization, because the new overlay has not yet reported a
        // stroke.
        mCurrentGesture = null;
        mGestureDrawn = false;

    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Whatever activity returns here, this one closes with RESULT_OK, regardless of the
        // request or result code.
        setResult(RESULT_OK);
        finish();
    }

    public void screenshort1(RelativeLayout relativeLayout) {
        try {
            // The file is private to the app and is overwritten on each call.
            FileOutputStream fo = openFileOutput("MyFile.png", Context.MODE_PRIVATE);
            Bitmap bitmap = captureScreen(relativeLayout);
            // A null capture throws here and lands in the catch, so file_name and login_type are
            // left unchanged.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fo);
            Utils.saveToUserDefaults(getApplicationContext(), "file_name", "MyFile.png");
            fo.flush();
            fo.close();
            Utils.saveIntegerToUserDefaults(this, "login_type", 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Showing is chained to onAdLoaded, so the ad appears as soon as it finishes loading.
     */
    private void loadFBInterstitialAd() {
        interstitialAdFB = new InterstitialAd(this, getResources().getString(R.string.fb_interstitial));
        interstitialAdFB.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e("error", " " + adError.getErrorCode() + " " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                showFBInterstitial();
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        interstitialAdFB.loadAd();
    }

    private void showFBInterstitial() {
        // Guards against showing before a load completes or before the ad object exists.
        if (interstitialAdFB != null && interstitialAdFB.isAdLoaded()) {
            interstitialAdFB.show();
        }
    }

    private void initPubAdInterstitial() {

        pubAdInterstitial = new PublisherInterstitial(this);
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
                // The ad is shown as soon as it loads, with no further check.
                pubAdInterstitial.showPubAds();
            }

            @Override
            public void onPubAdClosed() {
                super.onPubAdClosed();
            }
        });
    }

    private void showPubInterstitial() {
        // A load starts only while no ad is loaded, so an ad that is already loaded is not fetched
        // again.
        if (pubAdInterstitial != null && !pubAdInterstitial.isAdLoaded()) {
            Log.e("adload start", " ");
            pubAdInterstitial.loadPubAd();
        }
    }

}
