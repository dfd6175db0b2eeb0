/*
 * Runs once the client delete is confirmed. The selected row's tag is the client id. If any Pedido
 * row references that id, the delete is refused. Otherwise the client, address and contact rows
 * are deleted, the row leaves the list and the selection is cleared.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.content.DialogInterface;

import dranoNia.FullSFA.GerSFA.AppUtils;
import dranoNia.FullSFA.GerSFA.TextRow;
import dranoNia.FullSFA.data.AddressTable;
import dranoNia.FullSFA.data.ClientQuery;
import dranoNia.FullSFA.data.Contact;
import dranoNia.FullSFA.data.Pedido;

final class CliNovoDeleteConfirmListener implements DialogInterface.OnClickListener {
    final frm_CliNovo form;

    CliNovoDeleteConfirmListener(frm_CliNovo novo) {
        form = novo;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The delete button opens this dialog only when selectedPosition is not -1, so the index
        // points at a row here.
        String query = ((TextRow) form.listView.sortableItems.get(form.listView.listAdapter.selectedPosition)).tag.toString();
        // escape quotes, the id goes into SQL literals
        query = query.replace("'", "''");
        Pedido pedido = new Pedido();
        // This load is only an existence test: the cursor is released at once and only the found
        // flag is read.
        pedido.openWhereLoad("clie_id = '" + query + "'");
        pedido.releaseCursor();
        if (pedido.found) {
            AppUtils.showWarning("N\u00e3o \u00e9 possivel excluir, pois o cliente possui pedidos cadastrados.", "Aten\u00e7\u00e3o", form.context);
            return;
        }
        new ClientQuery().deleteWhere("id = '" + query + "'");
        new AddressTable().deleteWhere("clie_id = '" + query + "'");
        new Contact().deleteWhere("clie_id = '" + query + "'");
        // The row is removed while selectedPosition still holds its index; only then is the index
        // reset to -1 and the list redrawn.
        form.listView.sortableItems.remove(form.listView.listAdapter.selectedPosition);
        form.listView.listAdapter.selectedPosition = -1;
        form.listView.listAdapter.notifyDataSetChanged();
    }
}
