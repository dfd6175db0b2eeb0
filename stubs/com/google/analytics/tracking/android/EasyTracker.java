package com.google.analytics.tracking.android;

import android.content.Context;

import java.util.Map;

/**
 * Stand-in for Google Analytics v3's EasyTracker: sends nothing.
 */
public class EasyTracker {
    private static final EasyTracker instance = new EasyTracker();

    public static EasyTracker getInstance(Context context) {
        return instance;
    }

    public void send(Map<String, String> hit) {
    }
}
