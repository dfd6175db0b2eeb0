/*
 * Requests a new device location whenever the distance combo reports a selection and actually has
 * a value selected. Clearing the selection triggers nothing.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;
import android.widget.AdapterView;

final class PedidoSpinnerSelectListener implements android.widget.AdapterView.OnItemSelectedListener {

    final frm_Pedido pedido;

    PedidoSpinnerSelectListener(frm_Pedido pedido) {
        this.pedido = pedido;
    }

    @Override
    public final void onItemSelected(AdapterView adapterview, View view, int i, long l)
    {
        if(pedido.distanceCombo.hasSelection())
            pedido.requestLocation();
    }

    @Override
    public final void onNothingSelected(AdapterView adapterview)
    {
    }
}
