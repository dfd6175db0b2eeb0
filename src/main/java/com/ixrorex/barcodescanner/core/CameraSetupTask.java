/*
 * A runnable that gives an already opened camera to the scanner view, reached through the owner
 * task's host, so the view sets up its preview when the runnable runs.
 */
package com.ixrorex.barcodescanner.core;

import android.hardware.Camera;

final class CameraSetupTask implements Runnable {
    private final Camera camera;
    final CameraOpenTask owner;

    CameraSetupTask(CameraOpenTask owner, Camera camera) {
        this.owner = owner;
        this.camera = camera;
    }

    @Override
    public final void run() {
        this.owner.host.scannerView.setupCameraPreview(this.camera);
    }
}
