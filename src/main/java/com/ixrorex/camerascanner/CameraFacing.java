/*
 * Reports whether the device has a back or front camera by checking each camera's info for the
 * matching facing value, 0 for back and 1 for front. Below API level 9 both checks return false
 * without querying cameras.
 */
package com.ixrorex.camerascanner;

import android.hardware.Camera;
import android.os.Build;

public final class CameraFacing {
	private static boolean hasCameraFacing(int facing) {

		if (Build.VERSION.SDK_INT < 9) {
			return false;
		}
		int cameraCount = Camera.getNumberOfCameras();
		Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
		for (int camIdx = 0; camIdx < cameraCount; camIdx++) {
			Camera.getCameraInfo(camIdx, cameraInfo);
			if (facing == cameraInfo.facing) {
				return true;
			}
		}
		return false;
	}

	public static boolean hasBackCamera() {
		return hasCameraFacing(0);
	}

	public static boolean hasFrontCamera() {
		return hasCameraFacing(1);
	}
}
