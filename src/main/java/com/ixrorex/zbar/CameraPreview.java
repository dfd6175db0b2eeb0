/*
 * Shows a camera preview on a SurfaceView and drives the camera from the surface's lifecycle
 * callbacks. surfaceCreated attaches the surface to the camera. surfaceChanged restarts the
 * preview with a 90-degree orientation, the frame callback and an autofocus request.
 * surfaceDestroyed detaches the frame callback, stops the preview and releases the camera. The
 * camera and holder fields are shared by all three callbacks.
 */
package com.ixrorex.zbar;

import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback{

	private Camera mCamera;
	private SurfaceHolder mHolder;
	private Camera.PreviewCallback previewCallback;
	private Camera.AutoFocusCallback autoFocusCallback;

	protected CameraPreview(){
		super(null);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h){

		if(mCamera == null && mHolder == null){
			
			return;
		}
		if(mHolder.getSurface() == null){
			// preview surface does not exist
			return;
		}
		// stop preview before making changes
		try{
			// The preview has to be stopped before its display or callbacks change; an exception
			// here only means none was running.
			mCamera.stopPreview();
		} catch(Exception e){
			// ignore: tried to stop a non-existent preview
		}
		try{
			mCamera.setDisplayOrientation(90);
			// start preview with new settings
			mCamera.setPreviewDisplay(mHolder);
			mCamera.setPreviewCallback(previewCallback);
			mCamera.startPreview();
			// Focus is requested after startPreview because autofocus works only while a preview
			// is active.
			mCamera.autoFocus(autoFocusCallback);
		} catch(Exception e){
			Log.e("CameraPreview", "Error starting camera preview: " + e.getMessage(), e);
		}
	}
	@Override
	public void surfaceCreated(SurfaceHolder holder){
		try{
			if(mCamera == null){
				
				Log.e("CameraPreview","camera is null");
			}else {
				mCamera.setPreviewDisplay(holder);
			}
		} catch(IOException e){
			Log.e("CameraPreview", "Error setting camera preview: " + e.getMessage(), e);
		}
	}
	@Override
	public void surfaceDestroyed(SurfaceHolder holder){
		if (mCamera != null){
			// Call stopPreview() to stop updating the preview surface.
			mCamera.setPreviewCallback(null);
			mCamera.stopPreview();
			mCamera.release();
			// Cleared after release so that surfaceCreated logs instead of using a released
			// camera.
			mCamera = null;
		}
	}

}
