package com.ixrorex.barcodescanner.core;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * Background thread on which the scanner view's camera is opened, so the main thread does not
 * wait for Camera.open.
 */
final class CameraThread extends HandlerThread {
    final BarcodeScannerView scannerView;

    CameraThread(BarcodeScannerView scannerView) {
        super("CameraThread");
        this.scannerView = scannerView;
        start();
    }

    void startCamera(int cameraId) {
        new Handler(getLooper()).post(new CameraOpenTask(this, cameraId));
    }
}
