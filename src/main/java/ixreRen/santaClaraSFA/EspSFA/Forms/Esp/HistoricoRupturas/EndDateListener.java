/*
 * Reruns the rupture query each time an end date is picked.
 */
package ixreRen.santaClaraSFA.EspSFA.Forms.Esp.HistoricoRupturas;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

final class EndDateListener implements DatePickerDialog.OnDateSetListener {
    final Esp_HistoricoRupturasView view;

    EndDateListener(Esp_HistoricoRupturasView view) {
        this.view = view;
    }

    /**
     * The picked values are ignored; refresh reads the date through endDate.getDate() instead.
     */
    public final void onDateSet(DatePicker datepicker, int i, int i1, int j) {
        view.refresh();
    }
}
