/*
 * Keeps the price form's advanced-view check box in step with the filter combo, so the "T" filter
 * unchecks it and any other selected filter checks it.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;
import android.widget.AdapterView;

final class ItemSelectedListener implements AdapterView.OnItemSelectedListener {
    final frm_Precos form;

    ItemSelectedListener(frm_Precos form) {
        this.form = form;
    }

    @Override // android.widget.AdapterView.OnItemSelectedListener
    public final void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // With no selection in the combo, the check box keeps whatever state it already had.
        if (this.form.comboFiltro.hasSelection()) {
            if (this.form.comboFiltro.getSelectedValue().equals("T")) {
                this.form.checkExibirAvancado.setChecked(false);
            } else {
                this.form.checkExibirAvancado.setChecked(true);
            }
        }
    }

    /**
     * Losing the selection changes nothing, so the check box keeps its last state.
     */
    @Override // android.widget.AdapterView.OnItemSelectedListener
    public final void onNothingSelected(AdapterView<?> adapterView) {
    }
}
