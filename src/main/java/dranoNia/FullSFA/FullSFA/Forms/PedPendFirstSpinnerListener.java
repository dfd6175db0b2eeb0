/*
 * Reloads the form's pending orders through loadPedidos whenever an item is picked in its
 * situacaoCombo filter.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;
import android.widget.AdapterView;

/**
 * Listener da seleção do primeiro combo de situações
 */
final class PedPendFirstSpinnerListener implements AdapterView.OnItemSelectedListener {
    final frm_PedPend form;

    PedPendFirstSpinnerListener(frm_PedPend form) {
        this.form = form;
    }

    public final void onItemSelected(AdapterView parent, View v, int position, long id) {
        // No reload happens while the combo reports no selection; the event's position is not
        // used.
        if (form.situacaoCombo.hasSelection()) {
            form.loadPedidos();
        }
    }

    public final void onNothingSelected(AdapterView parent) {
    }
}
