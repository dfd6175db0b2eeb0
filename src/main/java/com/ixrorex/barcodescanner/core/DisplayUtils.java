/*
 * Decides whether the screen is portrait or landscape from its pixel size. CameraPreview uses the
 * answer to turn the landscape camera frames upright.
 */
package com.ixrorex.barcodescanner.core;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

public final class DisplayUtils {
    /**
     * Configuration.ORIENTATION_PORTRAIT (1) when the screen is taller than wide, else
     * ORIENTATION_LANDSCAPE (2).
     */
    public static int getScreenOrientation(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // A square screen, with equal width and height, counts as landscape. A 1080 by 1920 screen
        // gives portrait (1).
        return metrics.widthPixels < metrics.heightPixels ? Configuration.ORIENTATION_PORTRAIT
                : Configuration.ORIENTATION_LANDSCAPE;
    }
}
