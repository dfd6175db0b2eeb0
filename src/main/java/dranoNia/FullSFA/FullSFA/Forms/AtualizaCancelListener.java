/*
 * Handles cancellation of the update screen's progress dialog, which the worker runnables trigger
 * at the end of every attempt. It shows the current version, warns with the web client's last
 * error unless completed was set, and refreshes the version list the worker filled.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.content.DialogInterface;

import dranoNia.FullSFA.GerSFA.AppUtils;
import dranoNia.FullSFA.GerSFA.WebServiceClient;

final class AtualizaCancelListener
        implements android.content.DialogInterface.OnCancelListener {
    final frm_Atualiza owner;

    AtualizaCancelListener(frm_Atualiza owner) {
	this.owner = owner;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
	owner.currentVersionLabel.setText((new StringBuilder("Versão Atual: ")).append(owner.currentVersion).toString());
	if (!owner.completed) {
		AppUtils.showWarning(WebServiceClient.lastError, "Atenção", owner.context);
    }
	owner.versionList.listAdapter.notifyDataSetChanged();
    }
}
