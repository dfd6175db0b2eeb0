/*
 * Re-runs the version check for the chosen server, or reports that no server is selected.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;

import dranoNia.FullSFA.GerSFA.ErrorDialogs;

final class AtualizaServerCheckListener
        implements android.view.View.OnClickListener {
    final frm_Atualiza owner;

    AtualizaServerCheckListener(frm_Atualiza owner) {
		this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
		if (!owner.serverCombo.hasSelection()) {
			ErrorDialogs.showError("Selecione o servidor", "Atenção", owner.context);
		} else {
			// Reuses the combo's selection handler, passing placeholder arguments.
			owner.serverSelectedListener.onItemSelected(null, null, 0, 0L);
		}
    }
}
