package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;

/**
 * Switches frm_FimPedido from its main panel to the items panel.
 */
final class ShowItemsClickListener implements View.OnClickListener
{
    final frm_FimPedido form;

    ShowItemsClickListener(frm_FimPedido pedido) {
        form = pedido;
    }

    @Override
    public final void onClick(View view) {
        form.detailLayout.setVisibility(0);
        // Visibility 4 is INVISIBLE, so the main panel keeps its layout space.
        form.mainLayout.setVisibility(4);
    }
}
