/*
 * A camera auto-focus callback that reports every finished focus pass to its preview, ignoring
 * whether focusing succeeded.
 */
package com.ixrorex.barcodescanner.core;

import android.hardware.Camera;

final class PreviewAutoFocusCallback implements Camera.AutoFocusCallback {
    final CameraPreview preview;

    PreviewAutoFocusCallback(CameraPreview preview) {
        this.preview = preview;
    }

    @Override
    public final void onAutoFocus(boolean success, Camera camera) {
        this.preview.onAutoFocusFinished();
    }
}
