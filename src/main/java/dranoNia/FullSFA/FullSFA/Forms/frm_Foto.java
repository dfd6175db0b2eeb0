/*
 * Shows the photos found in the fullsoft/<localeTag>/fotos folder of external storage, keeping
 * only the names that PhotoFileFilter accepts. With more than one photo it shows a three-column
 * grid backed by PhotoGridAdapter, and item clicks go to PhotoItemClickListener. With exactly one
 * photo it decodes and shows it full-screen directly. With none, no content view is set.
 * decodeSampledBitmap is static and reads each file twice: once for its size and once for the
 * scaled image.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import dranoNia.FullSFA.GerSFA.ScreenScale;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class frm_Foto extends Activity {
	GridView thumbnailGrid;
	ImageView fullImageView;
	String fotosDir;
	String[] fotoFiles;
	private AdapterView.OnItemClickListener itemClickListener = new PhotoItemClickListener(this);

	// Decodes the image with the smallest power-of-two sample size that fits a quarter of the heap divided by divisor
	static Bitmap decodeSampledBitmap(File file, int divisor) {
		Bitmap bitmap = null;
		BitmapFactory.Options options = null;
		FileInputStream inputStream = null;
		int sampleSize = 1;
		options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;

		try {
			inputStream = new FileInputStream(file);
		} catch (FileNotFoundException error) {
			error.printStackTrace();
			return null;
		}

		BitmapFactory.decodeStream(inputStream, null, options);

		try {
			inputStream.close();
		} catch (IOException error) {
			error.printStackTrace();
		}

		// Budget is a quarter of the maximum heap split by divisor. maxMemory is divided by 100
		// before multiplying, so a 67108864-byte heap gives 671088 * 25 = 16777200 bytes for
		// divisor 1.
		int memory = (int) (Runtime.getRuntime().maxMemory() / 100 * 25 / divisor);

		// The sample size doubles until the decoded pixels, at four bytes each, fit the budget. A
		// 4000x3000 image needs 48,000,000 bytes at 1 but only 2000*1500*4 = 12,000,000 at 2, so 2
		// is used.
		while (((options.outWidth / sampleSize) * (options.outHeight / sampleSize)) * 4 > memory) {
			sampleSize *= 2;
		}

		// New options clear inJustDecodeBounds, so this second pass returns real pixels.
		options = new BitmapFactory.Options();
		options.inSampleSize = sampleSize;

		try {
			inputStream = new FileInputStream(file);
		} catch (FileNotFoundException error) {
			error.printStackTrace();
			return null;
		}

		bitmap = BitmapFactory.decodeStream(inputStream, null, options);

		try {
			inputStream.close();
		} catch (IOException error) {
			error.printStackTrace();
		}

		return bitmap;
	}

	public void onBackPressed() {
		// Back returns from the full image to the grid only when a grid exists, that is with more
		// than one photo; otherwise it closes the activity.
		if (fotoFiles.length > 1) {
			if (fullImageView.getVisibility() == View.VISIBLE) {
				fullImageView.setVisibility(View.INVISIBLE);
				thumbnailGrid.setVisibility(View.VISIBLE);
				setContentView(thumbnailGrid);
			} else {
				finish();
			}
		} else {
			finish();
		}
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		fotosDir = Environment.getExternalStorageDirectory().getPath() + "/fullsoft/" + ScreenScale.localeTag + "/fotos";
		fotoFiles = new File(fotosDir).list(new PhotoFileFilter(this));
		// list returns null when the folder is missing or unreadable, and the empty array keeps
		// the length checks below working.
		if (fotoFiles == null) {
			fotoFiles = new String[0];
		}
		fullImageView = new ImageView(this);
		fullImageView.setVisibility(View.INVISIBLE);

		if (fotoFiles.length > 1) {
			thumbnailGrid = new GridView(this);
			thumbnailGrid.setNumColumns(3);
			thumbnailGrid.setGravity(Gravity.CENTER);
			thumbnailGrid.setHorizontalSpacing(2);
			thumbnailGrid.setVerticalSpacing(2);
			thumbnailGrid.setOnItemClickListener(itemClickListener);
			setContentView(thumbnailGrid);
			thumbnailGrid.setAdapter(new PhotoGridAdapter(this, this));
		} else if (fotoFiles.length == 1) {
			File file = new File(fotosDir + "/" + fotoFiles[0]);
			// A missing file or a failed decode still leads to the empty image view being shown.
			if (file.exists()) {
				try {
					Bitmap fullImage = decodeSampledBitmap(new File(fotosDir + "/" + fotoFiles[0]), 1);
					fullImageView.setImageBitmap(fullImage);
				} catch (Exception error) {
					error.printStackTrace();
				}
			}
			setContentView(fullImageView);
			fullImageView.setVisibility(View.VISIBLE);
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((Integer.parseInt(Build.VERSION.SDK) < 5) && (keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			onBackPressed();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
