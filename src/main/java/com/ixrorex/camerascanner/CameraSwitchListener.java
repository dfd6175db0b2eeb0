/*
 * A click listener that toggles the activity's camera index between 0 and 1 and restarts the
 * camera with the new index; any other index becomes 0.
 */
package com.ixrorex.camerascanner;

import android.view.View;

final class CameraSwitchListener implements View.OnClickListener {
    final ZBarScannerActivity activity;

    CameraSwitchListener(ZBarScannerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (this.activity.cameraIndex == 0) {
            this.activity.cameraIndex = 1;
        } else {
            this.activity.cameraIndex = 0;
        }
        this.activity.startCamera(this.activity.cameraIndex);
    }
}
