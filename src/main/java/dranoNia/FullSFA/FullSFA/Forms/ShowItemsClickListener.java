/*
 * Switches the order-finishing screen from its main panel to the item detail panel by showing one
 * and hiding the other.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;

final class ShowItemsClickListener implements View.OnClickListener
{
    final frm_FimPedido form;

    ShowItemsClickListener(frm_FimPedido pedido) {
        form = pedido;
    }

    @Override
    public final void onClick(View view) {
        form.detailLayout.setVisibility(View.VISIBLE);
        // INVISIBLE keeps the main panel's layout space.
        form.mainLayout.setVisibility(View.INVISIBLE);
    }
}
