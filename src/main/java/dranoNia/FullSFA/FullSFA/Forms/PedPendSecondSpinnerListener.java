/*
 * Reloads the form's pending orders through loadPedidos whenever an item is picked in its repCombo
 * filter.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;
import android.widget.AdapterView;

/**
 * Listener da seleção do segundo combo de representantes
 */
final class PedPendSecondSpinnerListener implements AdapterView.OnItemSelectedListener {
    final frm_PedPend form;

    PedPendSecondSpinnerListener(frm_PedPend form) {
        this.form = form;
    }

    public final void onItemSelected(AdapterView parent, View v, int position, long id) {
        // Skips the reload while repCombo reports no selection, and a cleared selection triggers
        // nothing either.
        if (form.repCombo.hasSelection()) {
            form.loadPedidos();
        }
    }

    public final void onNothingSelected(AdapterView parent) {
    }
}
