/*
 * Runs after the login form is laid out, showing the soft keyboard on the password field when the
 * configuration reports the hard keyboard state 2, then asking for external storage permissions if
 * writing there is not possible.
 */
package dranoNia.FullSFA;

import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.view.inputmethod.InputMethodManager;

import java.io.File;

final class KeyboardPermissionTask implements Runnable {
	final MenuCancelListener owner;
	KeyboardPermissionTask(MenuCancelListener o) {
		owner = o;
	}

	@Override
	public final void run() {
		InputMethodManager imm = (InputMethodManager)owner.menu.getSystemService("input_method");
		if ((imm != null) && (owner.menu.getResources().getConfiguration().hardKeyboardHidden == 2))
			imm.showSoftInput(owner.menu.passwordField, 0);

		boolean canWrite;
		File dir = Environment.getExternalStorageDirectory();
		// Only on API 23 or later with an unwritable storage root is the runtime permission
		// checked; otherwise storage counts as writable and no request is made.
		if (!dir.canWrite() && (Build.VERSION.SDK_INT>=23))
			canWrite = owner.menu.checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED;
		else
			canWrite = true;
		// Request code 1024 comes back to the activity's onRequestPermissionsResult with the
		// user's answer.
		if (!canWrite)
			owner.menu.requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"}, 1024);
	}
}
