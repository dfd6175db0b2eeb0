package dranoNia.FullSFA.FullSFA.Forms;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

/**
 * Listener de uma seleção de data feita no primeiro botão. Nesse caso, dispara o
 * load dos pedidos pendentes
 */
final class PedPendFirstDateListener implements DatePickerDialog.OnDateSetListener {
    final frm_PedPend form;

    PedPendFirstDateListener(frm_PedPend form) {
        this.form = form;
    }

    /**
     * The picked year, month and day are ignored here; this only triggers a reload.
     */
    public final void onDateSet(DatePicker d, int y, int m, int dp) {
        form.loadPedidos();
    }
}
