/*
 * Deletes the order selected in the order list when the dialog button is pressed. The selected id
 * is loaded into both the AppConfig order object and the AppGlobals Pedido table, and one is
 * copied into the other. It then removes the order's sync entries, its filtered items and its rows
 * in both stores, and drops the row from the list adapter. If the client has no orders left, a
 * visit is saved for now with an empty result. Finally the form's selection is refreshed.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.content.Context;
import android.content.DialogInterface;

import dranoNia.FullSFA.FullSFA.core.OrderSync;
import dranoNia.FullSFA.GerSFA.FListBoxIcon;

import java.util.Date;

final class ConfirmDeleteListener implements DialogInterface.OnClickListener {
	final frm_Pedido form;

	ConfirmDeleteListener(frm_Pedido o) {
		this.form = o;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// With nothing selected, only a warning is shown and nothing is deleted.
		if (frm_Pedido.orderList.hasSelection()) {
			// The selected list value is the order id. Both order objects are keyed by it before
			// their items and fields are loaded.
			dranoNia.FullSFA.data.AppConfig.currentOrder.pedidoId.setValue(frm_Pedido.orderList.getSelectedValue());
			dranoNia.FullSFA.EspSFA.data.AppGlobals.currentPedido.pedIdField.setValue(dranoNia.FullSFA.data.AppConfig.currentOrder.pedidoId.getValue());
			dranoNia.FullSFA.data.AppConfig.currentOrder.loadItems();
			dranoNia.FullSFA.EspSFA.data.AppGlobals.currentPedido.pedIdField.setValue(dranoNia.FullSFA.data.AppConfig.currentOrder.pedidoId.getValue());
			dranoNia.FullSFA.EspSFA.data.AppGlobals.currentPedido.loadByKeyValues();
			dranoNia.FullSFA.data.AppConfig.currentOrder.copyTo(dranoNia.FullSFA.EspSFA.data.AppGlobals.currentPedido,
					dranoNia.FullSFA.EspSFA.data.AppGlobals.currentPedItemTable);
			dranoNia.FullSFA.EspSFA.data.PedidoTable emp = dranoNia.FullSFA.EspSFA.data.AppGlobals.currentPedido;
			dranoNia.FullSFA.data.Pedido current = dranoNia.FullSFA.data.AppConfig.currentOrder;
			Context context = frm_Pedido.context;
			dranoNia.FullSFA.EspSFA.data.PedItemTable itemsTab = dranoNia.FullSFA.EspSFA.data.AppGlobals.currentPedItemTable;
			for (int i = 0; i <= dranoNia.FullSFA.EspSFA.data.AppGlobals.currentPedido.items.size() - 1; i = i + 1) {
				dranoNia.FullSFA.EspSFA.data.AppGlobals.currentPedido.items.get(i);
				dranoNia.FullSFA.data.AppConfig.currentOrder.items.get(i);
			}
			// Every deletion step below uses the same id, read back from currentOrder after
			// loading.
			OrderSync.removeByPedidoId(dranoNia.FullSFA.data.AppConfig.currentOrder.pedidoId.getValue());
			dranoNia.FullSFA.data.AppConfig.orderItems.filterByPedId(dranoNia.FullSFA.data.AppConfig.currentOrder.pedidoId.getValue());
			dranoNia.FullSFA.EspSFA.data.AppGlobals.currentPedido.deleteByKey(dranoNia.FullSFA.data.AppConfig.currentOrder.pedidoId.getValue());
			dranoNia.FullSFA.data.AppConfig.currentOrder.deleteByKeyValues();

			FListBoxIcon items = frm_Pedido.orderList;
			FListBoxIcon items2 = frm_Pedido.orderList;
			// The selected index is read before any removal. It is -1 when the list has no
			// adapter.
			int selectedIndex = items2.getAdapter() == null ? -1 : ((dranoNia.FullSFA.GerSFA.IconListboxAdapter) items2
					.getAdapter()).getSelectedPosition();

			dranoNia.FullSFA.GerSFA.IconListboxAdapter adp = (dranoNia.FullSFA.GerSFA.IconListboxAdapter) items.getAdapter();
			adp.remove((dranoNia.FullSFA.GerSFA.NamedIndexValue) (adp.getItem(selectedIndex)));
			// Both the adapter and the list selection go back to -1, so no old index points into
			// the shortened list.
			adp.setSelectedPosition(-1);
			frm_Pedido.orderList.setSelectedPosition(-1);

			dranoNia.FullSFA.data.Pedido order = new dranoNia.FullSFA.data.Pedido();
			// A fresh Pedido checks whether the current client still has any order. A visit is
			// recorded only when none remain.
			if (!order.existsByClient(dranoNia.FullSFA.data.AppConfig.currentClient.idField.getValue())) {
				dranoNia.FullSFA.data.ClientVisit fe = new dranoNia.FullSFA.data.ClientVisit();
				fe.saveVisitWithResult(dranoNia.FullSFA.data.AppConfig.currentClient.idField.getValue(), new Date(), "");
			}
			frm_Pedido.refreshSelection();
		} else {
			dranoNia.FullSFA.GerSFA.AppUtils.showWarning("Pedido não selecionado, tente novamente.",
					"Atenção", frm_Pedido.context);
		}
	}
}
