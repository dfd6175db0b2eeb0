/*
 * Shows the items of the current product's assorted box. The dialog and its two-column list are
 * built once per pnl_ExtProdPedIte and cached on that panel. Every click then refills the list
 * from order-item rows whose prod_id matches AppConfig's current product. Each row holds the
 * quantity and the product description and is tagged with the item's product id.
 */
package ixreRen.santaClaraSFA.EspSFA.Forms.Obr;

import android.app.Dialog;
import android.graphics.Color;
import android.view.View;

import ixreRen.santaClaraSFA.EspSFA.data.tables.PedidoItemCursor;

import dranoNia.FullSFA.GerSFA.AppUtils;
import dranoNia.FullSFA.GerSFA.ColumnSpec;
import dranoNia.FullSFA.GerSFA.FListView;
import dranoNia.FullSFA.GerSFA.FPanel;
import dranoNia.FullSFA.GerSFA.ScreenScale;
import dranoNia.FullSFA.GerSFA.TextRow;
import dranoNia.FullSFA.data.AppConfig;
import dranoNia.FullSFA.data.ProductTable;

// Shows the items of the assorted box (caixa sortida) of the current product in a dialog
final class CaixaSortidaClickListener implements View.OnClickListener {

	pnl_ExtProdPedIte item;

	CaixaSortidaClickListener(pnl_ExtProdPedIte item) {

		this.item = item;
	}

	public final void onClick(View view) {

		// The dialog is created lazily on the first click; later clicks reuse it and only reload
		// its rows.
		if (item.dialog == null) {

			item.dialog = new Dialog(item.context);
			item.dialog.setTitle("Caixa Sortida");

			FPanel contentPanel = new FPanel(item.context);
			contentPanel.setLayoutParams(ScreenScale.absoluteParams(320, 400, 0, 0));
			contentPanel.setBackgroundColor(Color.BLUE);

			// Lista de Itens da Caixa Sortida
			
			item.listaItens = new FListView(item.context);
			item.listaItens.items.add(new ColumnSpec(48, 40, 2, 0, 16, true,
					3));
			item.listaItens.items.add(new ColumnSpec(235, 40, 50, 0, 16, false,
					3));
			contentPanel.addView(item.listaItens, ScreenScale.absoluteParams(290, 360, 0, 0));

			item.dialog.setContentView(contentPanel);
		}

		FListView listItens = item.listaItens;
		
		// Clearing first keeps the rows from earlier clicks from piling up.
		listItens.sortableItems.clear();

		ProductTable productSQL = new ProductTable();
		PedidoItemCursor itensCursor = new PedidoItemCursor();
		String where = "prod_id = '" + AppConfig.currentProduct.idField.getValue() + "'";
		itensCursor.openWhereMoveFirst(where);

		// found is false when nothing matches, and the dialog then opens with an empty list.
		while (itensCursor.found) {
			// Rows whose product cannot be loaded by key are left out of the list.
			if (productSQL.loadByKey(itensCursor.prodiId.readColumn())) {
				TextRow row = new TextRow();
				row.tag = itensCursor.prodiId.readColumn();
				row.items.add(AppUtils.intToString(itensCursor.qtde.readInt()));
				row.items.add(productSQL.descriptionField.getValue());
				listItens.sortableItems.add(row);
			}
			itensCursor.moveNext();
		}
		itensCursor.closeCursor();

		// Setting the adapter again makes the list redraw with the rows just loaded.
		listItens.setAdapter(listItens.listAdapter);

		item.dialog.show();
	}
}
