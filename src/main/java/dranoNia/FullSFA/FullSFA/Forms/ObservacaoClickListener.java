/*
 * Shows the notes of the order selected in the holder's item list. It takes the selected row's tag
 * as the key, loads that PedidoTable record and builds the text from the order notes, plus the
 * invoice notes when configured. The result is shown in an ErrorDialogs dialog titled
 * "Observação".
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;

import dranoNia.FullSFA.GerSFA.CheckRow;
import dranoNia.FullSFA.GerSFA.ErrorDialogs;
import dranoNia.FullSFA.data.AplConfig;
import dranoNia.FullSFA.data.PedidoTable;

final class ObservacaoClickListener implements View.OnClickListener {
    ObservacaoClickListener(PedEnvContentForm holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // The selected position is set by PedidoItemClickListener when a row is tapped, so this
        // reads the same order whose details are on screen.
        String tag = ((CheckRow) this.holder.itemList.items.get(this.holder.itemList.adapter.selectedPosition)).tag.toString();
        PedidoTable pedidoTable = new PedidoTable();
        pedidoTable.loadByKey(tag);
        String observacao = "" + "Obs Pedido: \n" + pedidoTable.notes.getValue();
        // Invoice notes are appended only when exibObsNF is "S". Otherwise only the order
        // notes appear.
        if (AplConfig.exibObsNF.equals("S")) {
            observacao = observacao + "\n\nObs NF: \n" + pedidoTable.invoiceNotes.getValue();
        }
        ErrorDialogs.showError(observacao, "Observação", this.holder.context);
    }

    final PedEnvContentForm holder;

}
