/*
 * When a date is picked, writes it as dd/MM/yyyy on the form's inactive-date button and refreshes
 * the inactive filter, but only if the text actually changed.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.text.SimpleDateFormat;
import java.util.Date;

final class PedidoDateSetListener implements DatePickerDialog.OnDateSetListener {

    final frm_Pedido pedido;

    PedidoDateSetListener(frm_Pedido pedido) {
        this.pedido = pedido;
    }

    @Override
    public final void onDateSet(DatePicker datepicker, int i, int j, int k)
    {
        // The year is offset from 1900 and the month is zero-based, which matches the values
        // DatePicker passes.
        Date date = new Date(i - 1900, j, k);
        String s = pedido.inactiveDateButton.getText().toString();
        if(!s.equals((new SimpleDateFormat("dd/MM/yyyy")).format(date)))
        {
            pedido.inactiveDateButton.setText((new SimpleDateFormat("dd/MM/yyyy")).format(date));
            pedido.showInactiveFilter();
        }
    }
}
