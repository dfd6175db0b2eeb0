package com.ixrorex.barcodescanner.core;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * Shows the camera's preview on its surface and sends preview frames, one at a time, to the
 * callback. While previewing, each finished focus pass starts the preview and the next pass
 * again a second later (PreviewAutoFocusCallback, PreviewStartTask).
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
    Camera camera;
    boolean previewing = false;
    boolean autoFocus = true;
    boolean surfaceCreated = false;
    private final Camera.PreviewCallback previewCallback;
    private final Handler handler = new Handler();

    public CameraPreview(Context context, Camera camera, Camera.PreviewCallback previewCallback) {
        super(context);
        this.camera = camera;
        this.previewCallback = previewCallback;
        getHolder().addCallback(this);
    }

    /**
     * Asks for the next frame, starts the preview if it is not running and starts a focus pass.
     */
    void startPreview() {
        try {
            this.camera.setOneShotPreviewCallback(this.previewCallback);
            this.camera.startPreview();
            if (this.autoFocus) {
                this.camera.autoFocus(new PreviewAutoFocusCallback(this));
            }
        } catch (RuntimeException e) {
            Log.e("CameraPreview", e.toString(), e);
        }
    }

    void onAutoFocusFinished() {
        this.handler.postDelayed(new PreviewStartTask(this), 1000);
    }

    public void stopCameraPreview() {
        this.previewing = false;
        this.handler.removeCallbacksAndMessages(null);
        if (this.camera != null) {
            try {
                this.camera.cancelAutoFocus();
                this.camera.setOneShotPreviewCallback(null);
                this.camera.stopPreview();
            } catch (RuntimeException e) {
                Log.e("CameraPreview", e.toString(), e);
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        this.surfaceCreated = true;
        if (this.camera != null) {
            try {
                // The camera's frames are landscape: in portrait the display turns them upright.
                this.camera.setDisplayOrientation(DisplayUtils.getScreenOrientation(getContext()) == 1 ? 90 : 0);
                this.camera.setPreviewDisplay(holder);
                this.previewing = true;
                startPreview();
            } catch (IOException e) {
                Log.e("CameraPreview", e.toString(), e);
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        this.surfaceCreated = false;
        stopCameraPreview();
    }
}
