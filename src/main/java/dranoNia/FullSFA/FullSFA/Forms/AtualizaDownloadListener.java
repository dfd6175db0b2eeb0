/*
 * Starts downloading the selected version. It requires a list selection, shows a non-cancellable
 * wait dialog wired to owner.cancelListener, clears completed and runs AtualizaDownloadRunnable on
 * a new thread.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.app.ProgressDialog;
import android.view.View;

import dranoNia.FullSFA.GerSFA.AppUtils;

final class AtualizaDownloadListener
        implements android.view.View.OnClickListener {
    final frm_Atualiza owner;

    AtualizaDownloadListener(frm_Atualiza owner) {
		this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
		// A negative position means no row is selected.
		if (owner.versionList.listAdapter.selectedPosition < 0) {
			AppUtils.showWarning("Selecione a versão que deseja fazer o download.", "Atenção", owner.context);
			return;
		}
		owner.progressDialog = new ProgressDialog(owner.context);
		owner.progressDialog.setCancelable(false);
		owner.progressDialog.setMessage("Aguarde");
		owner.progressDialog.setOnCancelListener(owner.cancelListener);
		owner.progressDialog.show();
		// Reset here so that a failure is reported when the dialog is later cancelled.
		owner.completed = false;
        AtualizaDownloadRunnable runner = new AtualizaDownloadRunnable(this);
		new Thread(runner).start();
    }
}
