/*
 * Background worker that builds the list of newer app packages. It validates the user or license,
 * then downloads versao.inf to learn the current version. It lists the server folder and keeps
 * each package named for this locale whose version is higher. Success sets completed before
 * cancelling the progress dialog, while every failure cancels it without setting completed.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.os.Environment;

import dranoNia.FullSFA.EspSFA.FormFactory;
import dranoNia.FullSFA.EspSFA.data.SyncManager;
import dranoNia.FullSFA.GerSFA.ScreenScale;
import dranoNia.FullSFA.GerSFA.StringRecord;
import dranoNia.FullSFA.GerSFA.TextRow;
import dranoNia.FullSFA.GerSFA.WebServiceClient;
import dranoNia.FullSFA.data.AppConfig;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;

final class AtualizaLoadRunnable
        implements Runnable {
    final frm_Atualiza owner;

    AtualizaLoadRunnable(frm_Atualiza owner) {
	this.owner = owner;
    }

    @Override
    public final void run() {
	try {
		owner.currentVersion = "";
		SyncManager sync_cfg = FormFactory.getSyncManager();
		boolean[] is_from_erp = {false};
		// Cleared before any network call, so a failed run leaves an empty list.
		owner.versionList.sortableItems.clear();
		if (!is_from_erp[0]) {
			// Without a service URL only the user is validated; otherwise the license is checked
			// against the configured service and database.
			if (sync_cfg.serviceUrl.equals("")) {
				if (!WebServiceClient.validateUser()) {
					owner.progressDialog.cancel();
					return;
				}
			} else {
				if (!WebServiceClient.validateLicense(sync_cfg.serviceUrl, sync_cfg.databaseName, AppConfig.userName, AppConfig.licenseKey)) {
					owner.progressDialog.cancel();
					return;
				}
			}
		}
		boolean has_succeed = WebServiceClient.downloadCompressedFile(Environment.getDataDirectory() + "/data/" + ScreenScale.currencySymbol + "/versao.inf", "atudroid\\versao.inf");
		if (!has_succeed) {
			owner.progressDialog.cancel();
			return;
		}
		File version_file = new File(Environment.getDataDirectory() + "/data/" + ScreenScale.currencySymbol, "versao.inf");
		BufferedReader version_reader = new BufferedReader(new FileReader(version_file));
		// Only the first line is used; an empty file leaves currentVersion as the empty string.
		String init_version = version_reader.readLine();
		if (init_version != null) {
			owner.currentVersion = init_version;
		}
		version_reader.close();
		ArrayList files = WebServiceClient.listDirectoryWithRetry("atudroid\\");
		if (files == null) {
			owner.progressDialog.cancel();
			return;
		}
		for (int i = 0; i < files.size(); i++) {
			String filename = ((StringRecord) files.get(i)).third.toLowerCase();
			// A name like '<tag>_2.1.apk' yields version '2.1'. A name whose second
			// underscore-separated part lacks '.apk', such as 'x_1_2.apk', is skipped.
			String[] parts = filename.split("\\_");
			if (parts.length > 1) {
				if (parts[0].equals(ScreenScale.localeTag) && parts[1].indexOf(".apk") >= 0) {
					String version = parts[1].substring(0, parts[1].indexOf(".apk"));
					int verresult = compareVersions(owner.currentVersion, version);
					if (verresult < 0) {
						TextRow item = new TextRow();
						item.tag = filename;
						item.items.add(filename);
						owner.versionList.sortableItems.add(item);
					}
				}
			}
		}
	} catch (Exception e) {
		owner.progressDialog.cancel();
		return;
	}
	// Set before cancel so the cancel handling sees the run as successful.
	owner.completed = true;
	owner.progressDialog.cancel();
    }

    /**
     * Compares dot-separated versions part by part, padding the shorter one with '0': '1.10'
     * against '1.9' is positive, and '1.2' against '1.2.0' is 0. Parts that are not numbers, empty
     * ones included, compare as text, so an empty current version sorts below any numeric version
     * and every package gets listed.
     */
    private static int compareVersions(String a, String b) {
	String[] pa = a.split("\\.");
	String[] pb = b.split("\\.");
	for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
		String x = i < pa.length ? pa[i].trim() : "0";
		String y = i < pb.length ? pb[i].trim() : "0";
		int r;
		try {
			r = Long.valueOf(x).compareTo(Long.valueOf(y));
		} catch (NumberFormatException e) {
			r = x.compareTo(y);
		}
		if (r != 0) {
			return r;
		}
	}
	return 0;
    }
}
