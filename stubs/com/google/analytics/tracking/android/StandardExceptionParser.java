package com.google.analytics.tracking.android;

import android.content.Context;

import java.util.Collection;

/**
 * Stand-in for Google Analytics v3's StandardExceptionParser: describes an exception by its
 * class and the thread it was raised on.
 */
public class StandardExceptionParser {
    public StandardExceptionParser(Context context, Collection<String> additionalPackages) {
    }

    public String getDescription(String threadName, Throwable t) {
        return t.getClass().getSimpleName() + " {" + threadName + "}";
    }
}
