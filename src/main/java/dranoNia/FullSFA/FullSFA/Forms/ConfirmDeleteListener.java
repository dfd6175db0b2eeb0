package dranoNia.FullSFA.FullSFA.Forms;

import android.content.Context;
import android.content.DialogInterface;

import dranoNia.FullSFA.FullSFA.core.OrderSync;
import dranoNia.FullSFA.GerSFA.FListBoxIcon;

import java.util.Date;

/**
 * Runs when deletion is confirmed. It loads the selected order and its extension, deletes them,
 * removes the row from the list and may register a client visit.
 */
final class ConfirmDeleteListener implements DialogInterface.OnClickListener {
	final frm_Pedido form;

	ConfirmDeleteListener(frm_Pedido o) {
		this.form = o;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The selection can be gone by the time the dialog is confirmed; in that case only a
		// message is shown.
		if (frm_Pedido.orderList.hasSelection()) {
			dranoNia.FullSFA.data.tables.AppState.currentOrder.id.setString(frm_Pedido.orderList.getSelectedValue());
			dranoNia.FullSFA.EspSFA.data.tables.ExtensionState.order.id.setString(dranoNia.FullSFA.data.tables.AppState.currentOrder.id.getString());
			// The order is loaded before the extension, so fillExtension can copy its data into
			// the extension order and items.
			dranoNia.FullSFA.data.tables.AppState.currentOrder.load();
			dranoNia.FullSFA.EspSFA.data.tables.ExtensionState.order.id.setString(dranoNia.FullSFA.data.tables.AppState.currentOrder.id.getString());
			dranoNia.FullSFA.EspSFA.data.tables.ExtensionState.order.load();
			dranoNia.FullSFA.data.tables.AppState.currentOrder.fillExtension(dranoNia.FullSFA.EspSFA.data.tables.ExtensionState.order,
					dranoNia.FullSFA.EspSFA.data.tables.ExtensionState.items);
			dranoNia.FullSFA.EspSFA.data.tables.ExtOrder emp = dranoNia.FullSFA.EspSFA.data.tables.ExtensionState.order;
			dranoNia.FullSFA.data.tables.Order current = dranoNia.FullSFA.data.tables.AppState.currentOrder;
			Context context = frm_Pedido.context;
			dranoNia.FullSFA.EspSFA.data.tables.ExtOrderItems itemsTab = dranoNia.FullSFA.EspSFA.data.tables.ExtensionState.items;
			for (int i = 0; i <= dranoNia.FullSFA.EspSFA.data.tables.ExtensionState.order.lines.size() - 1; i = i + 1) {
				dranoNia.FullSFA.EspSFA.data.tables.ExtensionState.order.lines.get(i);
				dranoNia.FullSFA.data.tables.AppState.currentOrder.items.get(i);
			}
			// All deletions read currentOrder's id, so they must run before clear() empties it.
			OrderSync.removeOrder(dranoNia.FullSFA.data.tables.AppState.currentOrder.id.getString());
			dranoNia.FullSFA.data.tables.AppState.orderLog.delete(dranoNia.FullSFA.data.tables.AppState.currentOrder.id.getString());
			dranoNia.FullSFA.EspSFA.data.tables.ExtensionState.order.delete(dranoNia.FullSFA.data.tables.AppState.currentOrder.id.getString());
			dranoNia.FullSFA.data.tables.AppState.currentOrder.clear();

			FListBoxIcon items = frm_Pedido.orderList;
			FListBoxIcon items2 = frm_Pedido.orderList;
			int selectedIndex = items2.getAdapter() == null ? -1 : ((dranoNia.FullSFA.GerSFA.IconListAdapter) items2
					.getAdapter()).getSelectedIndex();

			dranoNia.FullSFA.GerSFA.IconListAdapter adp = (dranoNia.FullSFA.GerSFA.IconListAdapter) items.getAdapter();
			// The row is removed from the adapter directly instead of reloading the whole list.
			adp.remove((dranoNia.FullSFA.GerSFA.ListBoxItem) (adp.getItem(selectedIndex)));
			// Selection is reset in both the adapter and the list, so no index points at the
			// removed row.
			adp.setSelectedIndex(-1);
			frm_Pedido.orderList.setSelectedPosition(-1);

			dranoNia.FullSFA.data.tables.Order order = new dranoNia.FullSFA.data.tables.Order();
			// When the client has no orders left, a visit is registered for them with the current
			// time and empty text.
			if (!order.hasOrdersForClient(dranoNia.FullSFA.data.tables.AppState.currentClient.id.getString())) {
				dranoNia.FullSFA.data.tables.ClientVisit fe = new dranoNia.FullSFA.data.tables.ClientVisit();
				fe.register(dranoNia.FullSFA.data.tables.AppState.currentClient.id.getString(), new Date(), "");
			}
			frm_Pedido.refreshSelection();
		} else {
			dranoNia.FullSFA.GerSFA.Utils.showMessage("Pedido não selecionado, tente novamente.",
					"Atenção", frm_Pedido.context);
		}
	}
}
