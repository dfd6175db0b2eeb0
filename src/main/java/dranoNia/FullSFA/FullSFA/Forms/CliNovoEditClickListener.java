/*
 * Opens the selected client for editing. It hides the list form and creates the shared
 * frm_CliDados view on first use. It then sets the static clientCode to the row's tag and calls
 * loadData. With no row selected it only shows a warning.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;

import dranoNia.FullSFA.GerSFA.AppUtils;
import dranoNia.FullSFA.GerSFA.ScreenScale;
import dranoNia.FullSFA.GerSFA.TextRow;

final class CliNovoEditClickListener implements View.OnClickListener {
    final frm_CliNovo form;

    CliNovoEditClickListener(frm_CliNovo novo) {
        form = novo;
    }

    @Override
    public final void onClick(View view) {
        if (form.listView.listAdapter.selectedPosition != -1) {
            form.setVisibility(View.INVISIBLE);
            // The detail view lives in a static field of frm_CliForms and is shared with the
            // new-client button. It is built and added to the root layout only the first time.
            if (frm_CliForms.dadosView == null) {
                frm_CliForms.dadosView = new frm_CliDados(form.context);
                frm_CliForms.rootLayout.addView(frm_CliForms.dadosView, ScreenScale.absoluteParams(320, 460, 0, 0));
            }
            // The static clientCode is assigned before loadData is called.
            frm_CliDados.clientCode = ((TextRow) form.listView.sortableItems.get(form.listView.listAdapter.selectedPosition)).tag.toString();
            frm_CliForms.dadosView.loadData();
            return;
        }
        AppUtils.showWarning("Selecione o Cliente.", "Aten\u00e7\u00e3o", form.context);
    }
}
