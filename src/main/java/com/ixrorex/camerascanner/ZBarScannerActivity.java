/*
 * A full-screen portrait activity that scans barcodes with ZBar from a live camera preview.
 * onResume picks the back camera, otherwise the front one, and startCamera opens it. startCamera
 * also builds a fresh scanner and handler, puts a CameraPreview in the container, registers the
 * frame callback, and starts the preview and auto-focus. Auto-focus loops through
 * ZBarAutoFocusCallback and AutoFocusTask while autoFocusEnabled is set, and ZBarPreviewCallback
 * clears that flag and scanning when it returns a result. The camera sits in a static field that
 * those helpers read, and isActive is true from onCreate or onResume until onPause or onDestroy.
 */
package com.ixrorex.camerascanner;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.ixrorex.sdk.R;

import net.sourceforge.zbar.ImageScanner;

public class ZBarScannerActivity extends Activity {
	/**
	 * This is static so AutoFocusTask can reach it through the class; each startCamera call
	 * replaces it.
	 */
	public static Camera camera;
	public static boolean isActive = false;
	ImageScanner scanner;
	Handler handler;
	FrameLayout previewContainer;
	boolean autoFocusEnabled = true;
	boolean scanning = false;
	/**
	 * The value is 0 or 1; CameraSwitchListener toggles it, and onResume sets it again on every
	 * resume, so a switch does not survive a pause.
	 */
	int cameraIndex = 0;
	String scanResult = null;
	Runnable autoFocusRunnable;
	Camera.PreviewCallback previewCallback;
	Camera.AutoFocusCallback autoFocusCallback;
	private CameraPreview cameraPreview;

	public ZBarScannerActivity() {
		this.autoFocusRunnable = new AutoFocusTask(this);
		this.previewCallback = new ZBarPreviewCallback(this);
		this.autoFocusCallback = new ZBarAutoFocusCallback(this);
	}

	final void startCamera(int cameraId) {
		this.scanning = true;
		try {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			this.handler = new Handler();
			this.scanner = new ImageScanner();
			this.scanner.setConfig(0, 256, 3);
			this.scanner.setConfig(0, 257, 3);
			// The container is cleared so that only the preview from the latest start is shown.
			this.previewContainer.removeAllViews();
			// Opening throws if the camera cannot be opened; the catch below only prints the stack
			// trace and leaves no preview.
			camera = Camera.open(cameraId);
			this.cameraPreview = new CameraPreview(this, camera,
					this.previewCallback, this.autoFocusCallback);
			this.previewContainer.addView(this.cameraPreview);
			// The frame callback is registered here, not in CameraPreview, and it fires for every
			// preview frame.
			camera.setPreviewCallback(this.previewCallback);
			camera.startPreview();
			// The flag is set again so the focus loop restarts after a pause or a scan result
			// turned it off.
			this.autoFocusEnabled = true;
			camera.autoFocus(this.autoFocusCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.zbar_capture);

		this.previewContainer = ((FrameLayout) findViewById(R.id.cameraPreview));
		isActive = true;
		ImageView imageView_change = (ImageView) findViewById(R.id.imageView_change);
		imageView_change.setOnClickListener(new CameraSwitchListener(this));

		// Camera counting is done only above API 9; with fewer than two cameras the switch button
		// is hidden.
		if (Build.VERSION.SDK_INT > 9) {
			if (Camera.getNumberOfCameras() < 2) {
				imageView_change.setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected void onDestroy() {
		isActive = false;
		super.onDestroy();
	}

	@Override
	public void onPause() {
		if (this.camera != null) {
			// The flags are cleared before the preview stops so callbacks already queued neither
			// scan nor refocus.
			this.scanning = false;
			this.autoFocusEnabled = false;
			this.camera.stopPreview();
		}
		isActive = false;
		super.onPause();
	}

	@Override
	protected void onResume() {
		if (CameraFacing.hasBackCamera()) {
			this.cameraIndex = 0;
		} else {
			if (CameraFacing.hasFrontCamera()) {
				this.cameraIndex = 1;
			} else {
				Toast.makeText(getApplicationContext(),
						"无法连接到摄像头\r\nUnable to connect to the camera", 300)
						.show();
				finish();
			}
		}
		isActive = true;
		startCamera(this.cameraIndex);
		super.onResume();
	}
}
