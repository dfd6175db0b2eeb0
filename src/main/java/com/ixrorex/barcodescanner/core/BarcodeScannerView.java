package com.ixrorex.barcodescanner.core;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Frame that holds the camera preview. startCamera opens the default camera on a background
 * thread and shows its preview; subclasses decode the preview frames (Camera.PreviewCallback).
 */
public abstract class BarcodeScannerView extends FrameLayout implements Camera.PreviewCallback {
    private Camera camera;
    private CameraPreview cameraPreview;
    private CameraThread cameraThread;

    public BarcodeScannerView(Context context) {
        super(context);
    }

    public BarcodeScannerView(Context context, AttributeSet attributes) {
        super(context, attributes);
    }

    public void startCamera() {
        if (this.cameraThread == null) {
            this.cameraThread = new CameraThread(this);
        }
        this.cameraThread.startCamera(-1);
    }

    /**
     * Called on the main thread with the opened camera (null if it could not be opened). A camera
     * that arrives after stopCamera is released at once.
     */
    public void setupCameraPreview(Camera camera) {
        if (this.cameraThread == null) {
            if (camera != null) {
                camera.release();
            }
            return;
        }
        this.camera = camera;
        if (camera != null) {
            this.cameraPreview = new CameraPreview(getContext(), camera, this);
            removeAllViews();
            addView(this.cameraPreview);
        }
    }

    public void stopCamera() {
        if (this.camera != null) {
            this.cameraPreview.stopCameraPreview();
            this.cameraPreview.camera = null;
            this.camera.release();
            this.camera = null;
            removeAllViews();
        }
        if (this.cameraThread != null) {
            this.cameraThread.quit();
            this.cameraThread = null;
        }
    }

    public void stopCameraPreview() {
        if (this.cameraPreview != null) {
            this.cameraPreview.stopCameraPreview();
        }
    }

    /**
     * The part of a preview frame of the given size to decode: the whole frame.
     */
    public Rect getFramingRectInPreview(int previewWidth, int previewHeight) {
        return new Rect(0, 0, previewWidth, previewHeight);
    }
}
