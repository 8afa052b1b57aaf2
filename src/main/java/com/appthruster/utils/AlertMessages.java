package com.appthruster.utils;

import android.content.Context;

public class AlertMessages {
    Context context;

    public AlertMessages(Context context) {
        this.context = context;
    }
}
