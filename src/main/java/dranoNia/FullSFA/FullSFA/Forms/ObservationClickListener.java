/*
 * Click handler that loads order owner.pedidoId into a fresh Pedido and shows its observation text
 * in a dialog through ErrorDialogs.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;

import dranoNia.FullSFA.GerSFA.ErrorDialogs;
import dranoNia.FullSFA.data.Pedido;
import dranoNia.FullSFA.data.AplConfig;

final class ObservationClickListener implements View.OnClickListener
{
    final PedidoPendenteView owner;
    
    ObservationClickListener(PedidoPendenteView owner)
    {
        this.owner = owner;
    }
    
    /**
     * Shows the order's observation in a dialog. The invoice observation is appended only when
     * exibObsNF is "S".
     */
    public final void onClick(View v)
    {
        Pedido orderRef = new Pedido();
        
        // The result of loadByKey is not checked, so the message is built from whatever notes the
        // Pedido holds afterwards.
        orderRef.loadByKey(owner.pedidoId);
        String message = "" + "Observação do Pedido: \n" + orderRef.notes.getValue();
        if (dranoNia.FullSFA.data.AplConfig.exibObsNF.equals("S"))
            message += "\n\nObservação da NF: \n" + orderRef.invoiceNotes.getValue();
        ErrorDialogs.showError(message, null, owner.context);
    }
}
