/*
 * Background worker that fetches the chosen package from the server folder atudroid into the
 * external download directory and hands it to the installer. On success it launches a VIEW intent
 * for the file and finishes both the menu activity and the update activity. On a failed download
 * or any exception it cancels the progress dialog, leaving the cancel handling to report the
 * outcome.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import dranoNia.FullSFA.frm_MenuLib;
import dranoNia.FullSFA.GerSFA.TextRow;
import dranoNia.FullSFA.GerSFA.WebServiceClient;

import java.io.File;

final class AtualizaDownloadRunnable
        implements Runnable {
    final AtualizaDownloadListener parent;

    AtualizaDownloadRunnable(AtualizaDownloadListener parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        try {
            boolean has_succeed;
            // The row's tag holds the lowercased server file name that AtualizaLoadRunnable
            // stored.
            String filename = ((TextRow) parent.owner.versionList.sortableItems.get(parent.owner.versionList.listAdapter.selectedPosition)).tag.toString();
            File download_dir = new File(Environment.getExternalStorageDirectory() + "/download");
            File local_file = new File(Environment.getExternalStorageDirectory() + "/download/" + filename);
            // Canonical paths resolve '..' segments, so a name that would land outside the
            // download directory ends the attempt before anything is fetched.
            if (!local_file.getCanonicalPath().startsWith(download_dir.getCanonicalPath() + File.separator)) {
                parent.owner.progressDialog.cancel();
                return;
            }
            // The server-side path uses a backslash as its separator.
            has_succeed = WebServiceClient.downloadCompressedFile(Environment.getExternalStorageDirectory() + "/download/" + filename, "atudroid\\" + filename);
            if (has_succeed) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setDataAndType(Uri.fromFile(local_file), "application/vnd.android.package-archive");
                parent.owner.context.startActivity(intent);
                frm_MenuLib.instance.finish();
                ((Activity)this.parent.owner.context).finish();
            } else {
                parent.owner.progressDialog.cancel();
            }
        } catch (Exception e) {
            parent.owner.completed = false;
            parent.owner.progressDialog.cancel();
        }
    }

}
