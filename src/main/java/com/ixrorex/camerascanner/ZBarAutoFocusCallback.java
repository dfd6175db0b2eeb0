/*
 * After every auto-focus pass, whether it succeeded or not, this schedules the activity's
 * auto-focus runnable one second later, which keeps focusing in a loop while it is enabled.
 */
package com.ixrorex.camerascanner;

import android.hardware.Camera;

final class ZBarAutoFocusCallback implements Camera.AutoFocusCallback {
    final ZBarScannerActivity activity;

    ZBarAutoFocusCallback(ZBarScannerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAutoFocus(boolean success, Camera camera) {
        this.activity.handler.postDelayed(this.activity.autoFocusRunnable, 1000);
    }
}
