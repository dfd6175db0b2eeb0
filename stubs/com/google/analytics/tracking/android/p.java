package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for Google Analytics v3's renamed EasyTracker (as frm_MenuLib calls it): a(Context)
 * gives the tracker, a(Activity) starts an activity, a(String, String) sets a field and a() stops
 * the activity. Sends nothing.
 */
public class p {
    private static final p instance = new p();

    public static p a(Context context) {
        return instance;
    }

    public void a(Activity activity) {
    }

    public void a(String key, String value) {
    }

    public void a() {
    }
}
