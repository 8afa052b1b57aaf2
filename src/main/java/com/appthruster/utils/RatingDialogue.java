package com.appthruster.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import fabia.dev.safeapp.R;

/** Asks the user to rate the app; "Rate" opens its store page. */
public class RatingDialogue {
    private Activity activity;

    public RatingDialogue(Activity activity) {
        this.activity = activity;
    }

    public void getDialogue() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.at_rate_title);
        builder.setMessage(R.string.at_rate_message);
        builder.setPositiveButton(R.string.at_rate_yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                        "https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
            }
        });
        builder.setNegativeButton(R.string.at_rate_later, null);
        builder.show();
    }
}
