package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;
import android.widget.AdapterView;

/**
 * Listener da seleção do terceiro combo de tipo de data dos pedidos
 */
final class PedPendThirdSpinnerListener implements AdapterView.OnItemSelectedListener {
    final frm_PedPend form;

    PedPendThirdSpinnerListener(frm_PedPend form) {
        this.form = form;
    }

    public final void onItemSelected(AdapterView parent, View v, int position, long id) {
        // Reloads only when a date type is selected; clearing the selection leaves the list as it
        // was.
        if (form.dateTypeCombo.hasSelection()) {
            form.loadPedidos();
        }
    }

    public final void onNothingSelected(AdapterView parent) {
    }
}
