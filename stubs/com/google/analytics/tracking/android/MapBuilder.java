package com.google.analytics.tracking.android;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Google Analytics v3's MapBuilder: builds the exception hit as a map for a tracker
 * that sends nothing.
 */
public class MapBuilder {
    private final Map<String, String> hit = new HashMap<String, String>();

    public static MapBuilder createException(String description, Boolean fatal) {
        MapBuilder builder = new MapBuilder();
        builder.hit.put("&t", "exception");
        builder.hit.put("&exd", description);
        builder.hit.put("&exf", String.valueOf(fatal));
        return builder;
    }

    public Map<String, String> build() {
        return new HashMap<String, String>(this.hit);
    }
}
