/*
 * Long-press handler that opens the order form's menu and returns false, leaving the long click
 * unconsumed.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;

final class PedidoLongClickListener implements View.OnLongClickListener {

    final frm_Pedido pedido;

    PedidoLongClickListener(frm_Pedido pedido) {
        this.pedido = pedido;
    }

    @Override
    public final boolean onLongClick(View view) {
        pedido.openMenu();
        return false;
    }
}
