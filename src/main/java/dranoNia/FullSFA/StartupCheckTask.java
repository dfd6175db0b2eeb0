/*
 * Applies the "apl" and then the "esp" update scripts from raw resources to the database, showing
 * AppDatabase.lastError in the menu's error view if either reports failure. When both succeed and
 * no user is saved yet, a configuration folder under external storage for the current locale tag
 * is removed. The loading dialog is cancelled on success, on failure and on exception.
 */
package dranoNia.FullSFA;

import android.os.Environment;
import android.view.View;

import dranoNia.FullSFA.GerSFA.AppDatabase;
import dranoNia.FullSFA.GerSFA.AppUtils;
import dranoNia.FullSFA.GerSFA.ScreenScale;
import dranoNia.FullSFA.data.AppConfig;

import java.io.File;

final class StartupCheckTask implements Runnable {
	final frm_MenuLib menu;
	StartupCheckTask(frm_MenuLib menuLib) {
		menu = menuLib;
	}

	@Override
	public final void run() {
		try {
			boolean result = AppDatabase.runScriptResource("apl", RawResIds.atuapl);

			if (!result) {
				menu.errorView.setText("Erro: " + AppDatabase.lastError);
				menu.errorView.setVisibility(View.VISIBLE);
			} else {
				// The "esp" script only runs after the "apl" script succeeded, so a failed first
				// script leaves the second untouched.
				result = AppDatabase.runScriptResource("esp", RawResIds.atuesp);
				if (!result) {
					menu.errorView.setText("Erro: " + AppDatabase.lastError);
					menu.errorView.setVisibility(View.VISIBLE);
				} else if (AppConfig.parametros.getValor("usuario").equals("")) {
					File storageDir = Environment.getExternalStorageDirectory();
					File configDir = new File(storageDir, "/fullsoft/" + ScreenScale.localeTag + "/");
					if (configDir.exists())
						AppUtils.deleteRecursive(configDir);
				}
			}
			// The loading dialog closes on every path; exceptions are shown like script failures.
			menu.loadingDialog.cancel();
		} catch (final Exception e) {
			// This runs on a worker thread, so the view is changed on the UI thread.
			menu.runOnUiThread(new Runnable() {
				public void run() {
					menu.errorView.setText("Erro: " + e.getMessage());
					menu.errorView.setVisibility(View.VISIBLE);
				}
			});
			menu.loadingDialog.cancel();
		}
	}
}
