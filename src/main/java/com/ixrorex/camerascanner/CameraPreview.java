/*
 * A surface view that shows a camera's live preview and drives the camera through the surface
 * lifecycle. When the surface is created, the camera is attached as its display. When the surface
 * changes, fixed sizes are applied, the preview starts and auto-focus restarts with the given
 * callback. When the surface is destroyed, the camera is stopped, released and dropped, so later
 * callbacks skip it.
 */
package com.ixrorex.camerascanner;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
	private Camera camera;
	private SurfaceHolder holder;
	private Camera.PreviewCallback previewCallback;
	private Camera.AutoFocusCallback autoFocusCallback;

	public CameraPreview(Context context, Camera camera,
			Camera.PreviewCallback previewCb, Camera.AutoFocusCallback autoFocusCb) {
		super(context);

		this.camera = camera;
		this.previewCallback = previewCb;
		this.autoFocusCallback = autoFocusCb;
		this.holder = getHolder();
		this.holder.addCallback(this);
		// The push-buffer surface type is what the older camera API expects for a preview display.
		this.holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		try {
			if (this.camera != null) {
				Camera.Parameters parameters = this.camera.getParameters();
				parameters.setPictureFormat(4);

				// The preview size is fixed at 640x480 whatever the surface size is; if the camera
				// rejects these values, setParameters throws and the catch below logs it.
				parameters.setPreviewSize(640, 480);
				parameters.setPictureSize(1024, 768);
				this.camera.setParameters(parameters);
				this.camera.startPreview();

				// Cancelling first clears any focus pass already in progress before a new one
				// starts with the stored callback.
				this.camera.cancelAutoFocus();
				this.camera.autoFocus(this.autoFocusCallback);
			}
		} catch (Exception e) {
			Log.e(CameraPreview.class.getSimpleName(), new StringBuilder().append("Error starting camera preview: ")
					.append(e.getMessage()).toString(), e);
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			if (camera == null) {
				Log.e(CameraPreview.class.getSimpleName(), "camera is null");
			} else {
				this.camera.setPreviewDisplay(holder);
			}
		} catch (IOException e) {
			Log.e(CameraPreview.class.getSimpleName(), new StringBuilder().append("Error setting camera preview: ")
					.append(e.getMessage()).toString(), e);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (this.camera != null) {
			// The preview callback is removed before release so no frame is delivered to a camera
			// that has been released.
			this.camera.setPreviewCallback(null);
			this.camera.stopPreview();
			this.camera.release();
			this.camera = null;
		}
	}
}
