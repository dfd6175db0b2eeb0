/*
 * A runnable that asks the activity's static camera to auto-focus again, but only while the
 * activity still has auto-focus enabled.
 */
package com.ixrorex.camerascanner;

final class AutoFocusTask implements Runnable {
    final ZBarScannerActivity activity;

    AutoFocusTask(ZBarScannerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (this.activity.autoFocusEnabled) {
            ZBarScannerActivity.camera.autoFocus(this.activity.autoFocusCallback);
        }
    }
}
