/*
 * Click handler that opens the order form's menu, the same action PedidoLongClickListener performs
 * on a long press.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;

final class PedidoRefreshClickListener implements View.OnClickListener {

    final frm_Pedido pedido;

    PedidoRefreshClickListener(frm_Pedido pedido) {
        this.pedido = pedido;
    }

    @Override
    public final void onClick(View view)
    {
        pedido.openMenu();
    }
}
