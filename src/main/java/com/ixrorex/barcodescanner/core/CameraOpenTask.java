package com.ixrorex.barcodescanner.core;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

/**
 * Runs on the camera thread: opens the camera (-1 is the default one) and hands it to the main
 * thread, where CameraSetupTask sets up the preview.
 */
final class CameraOpenTask implements Runnable {
    final CameraThread host;
    private final int cameraId;

    CameraOpenTask(CameraThread host, int cameraId) {
        this.host = host;
        this.cameraId = cameraId;
    }

    @Override
    public final void run() {
        Camera camera = CameraOpener.openCamera(this.cameraId);
        new Handler(Looper.getMainLooper()).post(new CameraSetupTask(this, camera));
    }
}
