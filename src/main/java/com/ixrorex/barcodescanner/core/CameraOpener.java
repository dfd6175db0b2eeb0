/*
 * Opens a camera by index, or the default camera when the index is -1, and returns null instead of
 * throwing when opening fails.
 */
package com.ixrorex.barcodescanner.core;

import android.hardware.Camera;

public final class CameraOpener {
    public static Camera openCamera(int cameraFacing) {
        Camera camera = null;
        try {
            if (cameraFacing == -1) {
                camera = Camera.open();
            } else {
                camera = Camera.open(cameraFacing);
            }
            return camera;
        } catch (Exception e) {
            return camera;
        }
    }
}
