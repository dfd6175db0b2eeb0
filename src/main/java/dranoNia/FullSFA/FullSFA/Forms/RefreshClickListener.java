/*
 * Reloads the order-finishing form's fields by calling its refreshFields on each click.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;

final class RefreshClickListener implements View.OnClickListener
{
    final frm_FimPedido form;

    RefreshClickListener(frm_FimPedido pedido) {
        form = pedido;
    }

    @Override
    public final void onClick(View view) {
        form.refreshFields();
    }
}
