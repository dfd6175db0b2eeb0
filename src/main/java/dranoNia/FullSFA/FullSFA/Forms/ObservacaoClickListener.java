package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;

import dranoNia.FullSFA.GerSFA.CheckRow;
import dranoNia.FullSFA.GerSFA.ErrorDialogs;
import dranoNia.FullSFA.data.AplConfig;
import dranoNia.FullSFA.data.PedidoTable;

final class ObservacaoClickListener implements View.OnClickListener {
    ObservacaoClickListener(OrderDetailForm holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // Uses the index stored when an order was tapped, so the notes belong to the last selected
        // order.
        String tag = ((CheckRow) this.holder.listHolder.rows.get(this.holder.listHolder.adapter.selectedIndex)).tag.toString();
        PedidoTable pedidoTable = new PedidoTable();
        pedidoTable.loadByKey(tag);
        String observacao = "" + "Obs Pedido: \n" + pedidoTable.notes.getString();
        // Invoice notes are appended only when showInvoiceNotes is "S". Otherwise only the order
        // notes appear.
        if (AplConfig.showInvoiceNotes.equals("S")) {
            observacao = observacao + "\n\nObs NF: \n" + pedidoTable.invoiceNotes.getString();
        }
        ErrorDialogs.showError(observacao, "Observação", this.holder.context);
    }

    final OrderDetailForm holder;

}
