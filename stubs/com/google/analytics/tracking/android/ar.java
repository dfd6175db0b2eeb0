package com.google.analytics.tracking.android;

import android.util.Log;

/**
 * Stand-in for Google Analytics v3's renamed internal logger: a(Throwable) logs the error.
 */
public class ar {
    public static void a(Throwable t) {
        Log.e("GAV3", String.valueOf(t), t);
    }
}
