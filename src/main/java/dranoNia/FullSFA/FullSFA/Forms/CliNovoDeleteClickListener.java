/*
 * Handles the delete button on the client list. With a row selected it asks for confirmation and
 * passes the form's dialogClick listener as the "Sim" handler. With no row selected it warns that
 * a client must be chosen.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;

import dranoNia.FullSFA.GerSFA.AppUtils;

final class CliNovoDeleteClickListener implements View.OnClickListener {
    final frm_CliNovo form;

    CliNovoDeleteClickListener(frm_CliNovo novo) {
        form = novo;
    }

    @Override
    public final void onClick(View view) {
        // A selectedPosition of -1 means no row is chosen. CliNovoItemClickListener sets this
        // index when a row is tapped.
        if (form.listView.listAdapter.selectedPosition != -1) {
            AppUtils.showConfirm("Confirma a exclus\u00e3o?", "Aten\u00e7\u00e3o", "Sim", form.dialogClick, "N\u00e3o", form.context);
            return;
        }
        AppUtils.showWarning("Selecione o Cliente.", "Aten\u00e7\u00e3o", form.context);
    }
}
