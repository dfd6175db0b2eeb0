package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;

/**
 * Saves the observation panel and returns to the main panel of frm_FimPedido.
 */
final class PedidoSaveClickListener implements View.OnClickListener
{
    final frm_FimPedido form;

    PedidoSaveClickListener(frm_FimPedido pedido) {
        form = pedido;
    }

    @Override
    public final void onClick(View view) {
        // Both observation fields are copied into the shared order, even when Obs NF is hidden, and
        // the order is saved before the panel closes.
        dranoNia.FullSFA.data.AppConfig.currentOrder.notes.setValue(form.obsField.getTextValue());
        dranoNia.FullSFA.data.AppConfig.currentOrder.invoiceNotes.setValue(form.obsNfField.getTextValue());
        dranoNia.FullSFA.data.AppConfig.currentOrder.updateCurrent();
        form.obsLayout.setVisibility(View.INVISIBLE);
        form.mainLayout.setVisibility(View.VISIBLE);
    }
}
