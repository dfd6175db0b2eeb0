/*
 * Click handler that asks the order form for a fresh device location each time the bound view is
 * clicked.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;

final class PedidoActionClickListener implements View.OnClickListener {

    final frm_Pedido pedido;

    PedidoActionClickListener(frm_Pedido pedido) {
        this.pedido = pedido;
    }

    @Override
    public final void onClick(View view)
    {
        pedido.requestLocation();
    }
}
