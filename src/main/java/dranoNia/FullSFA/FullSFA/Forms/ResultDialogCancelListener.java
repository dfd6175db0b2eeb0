/*
 * On cancel, shows pendingMessage as a success alert when the run finished or a warning otherwise,
 * without a click listener, then sets frm_Comunica.ativo back to true.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.content.DialogInterface;

import dranoNia.FullSFA.GerSFA.AppUtils;
import dranoNia.FullSFA.DrawableResIds;
import dranoNia.FullSFA.data.LoginSession;

final class ResultDialogCancelListener implements DialogInterface.OnCancelListener {
    final frm_Comunica comunica;

    ResultDialogCancelListener(frm_Comunica comunica) {
        this.comunica = comunica;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        if (comunica.finished) {
            AppUtils.showAlert(LoginSession.pendingMessage, "Sucesso", DrawableResIds.info_ok, comunica);
        } else {
            AppUtils.showAlert(LoginSession.pendingMessage, "Atenção", DrawableResIds.alert, comunica);
        }

        frm_Comunica.ativo = true;
    }
}
