/*
 * Reads the static pubAdsList at load time, picks a random entry in loadPubAd and reports the
 * outcome through OnPubAdListener. showPubAds builds a dialog without a title from that entry and
 * works only once per load, because it clears loaded. Any dismissal of the dialog, including
 * Install and Close, ends in onPubAdClosed through the dismiss listener.
 */
package fabia.dev.safeapp.Splash.pubads;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import fabia.dev.safeapp.R;

import java.util.ArrayList;
import java.util.Random;

/**
 * A house-ad interstitial: loadPubAd picks one of pubAdsList, showPubAds shows it in a dialog
 * whose Install button opens the ad's link.
 */
public class PublisherInterstitial {
    /**
     * Shared by every instance. loadPubAd reads it when called, so it must be filled before then.
     */
    public static ArrayList<PubAdsList> pubAdsList = new ArrayList<>();

    private Context context;
    /**
     * The default listener's methods do nothing, so callers need not set one.
     */
    private OnPubAdListener listener = new OnPubAdListener();
    private PubAdsList ad;
    private boolean loaded;

    public PublisherInterstitial(Context context) {
        this.context = context;
    }

    public void setPubAdListener(OnPubAdListener listener) {
        this.listener = listener;
    }

    public void loadPubAd() {
        // A null or empty list makes the load fail, and clearing loaded makes any earlier pick
        // unusable.
        if (pubAdsList == null || pubAdsList.isEmpty()) {
            loaded = false;
            listener.onPubAdFailedToLoad("no ads");
            return;
        }
        // nextInt(size) returns 0 to size-1; with three ads, for example, that is 0, 1 or 2.
        ad = pubAdsList.get(new Random().nextInt(pubAdsList.size()));
        loaded = true;
        listener.onPubAdLoad();
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public void showPubAds() {
        if (!loaded)
            return;
        // Cleared before the dialog is built, so a second call without a new loadPubAd returns at
        // once.
        loaded = false;
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.pub_ad_dialog);

        ImageView ivBanner = (ImageView) dialog.findViewById(R.id.ivPubBanner);
        // Glide shows the launcher icon until the banner image has loaded.
        Glide.with(context).load(ad.getAppBanner()).placeholder(R.mipmap.ic_launcher).into(ivBanner);
        ((TextView) dialog.findViewById(R.id.txtPubName)).setText(ad.getAppName());

        final String link = ad.getAppUrl();
        dialog.findViewById(R.id.txtPubInstall).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // If no app can open the link, the exception is caught and a toast is shown;
                    // the dialog is dismissed either way.
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(context, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.txtPubClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                // Runs for both Install and Close, since both of them dismiss the dialog.
                listener.onPubAdClosed();
            }
        });
        dialog.show();
    }

    public static class OnPubAdListener {
        public void onPubAdFailedToLoad(String errorCode) {
        }

        public void onPubAdLoad() {
        }

        public void onPubAdClosed() {
        }
    }
}
