/*
 * When the "ConsPedIte" parameter is "D", adds one column to the order's product totals list and
 * fills it per row with how much quantity is missing to reach the product's order multiple. Each
 * row's item is also checked for a nonzero extraValue, which tints the row yellow. All of this
 * happens inside isVisible, which always returns true.
 */
package ixreRen.santaClaraSFA.EspSFA.Forms.Obr;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;

import ixreRen.santaClaraSFA.R;

import dranoNia.FullSFA.EspSFA.Forms.Obr.pnl_ExtProdPedConsLib;
import dranoNia.FullSFA.FullSFA.Forms.frm_PedForms;
import dranoNia.FullSFA.GerSFA.AppDatabase;
import dranoNia.FullSFA.GerSFA.ColumnSpec;
import dranoNia.FullSFA.GerSFA.CheckRow;
import dranoNia.FullSFA.GerSFA.AppUtils;
import dranoNia.FullSFA.data.AppConfig;
import dranoNia.FullSFA.data.SaleItem;

public class pnl_ExtProdPedCons extends pnl_ExtProdPedConsLib {
	public Context context;

	public pnl_ExtProdPedCons(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public final boolean isVisible() {
		CheckRow row;
		SaleItem saleItem;
		boolean consComp;
		Cursor cursor;
		int qtdCompraColIndex, qtdMultiploColIndex;
		double qtdCompra, qtdMultiplo;

		// Only the exact value "D" turns on the missing-quantity column; any other value skips
		// both the column and the per-row query.
		consComp = AppConfig.parametros.getValor("ConsPedIte").equals("D");

		if (consComp) {
			frm_PedForms.prodForm.totalsList.entries.add(new ColumnSpec(320, 23, 0, 125, 16, true, 3, this.context.getResources().getColor(R.color.co_listtextyello)));
		}

		for (int i = 0; i < frm_PedForms.prodForm.totalsList.getCount(); i++) {
			row = (CheckRow) frm_PedForms.prodForm.totalsList.items.get(i);
			// Rows and order items share the same index, so totalsList must list products in
			// currentOrder.items order.
			saleItem = (SaleItem) AppConfig.currentOrder.items.get(i);

			if (saleItem.extraValue != 0) {
				row.color = Color.rgb(255, 255, 178);
			}

			// The query sums the quantity text of every stored order item for this product,
			// turning comma decimals into dot decimals first. Products whose ismultiplopedido is
			// '1' are left out of the sum.
			if (consComp) {

				// Quantidade já pedida do produto, para mostrar quanto falta para completar o múltiplo
				cursor = AppDatabase.database.rawQuery("select p.multiplo_rep, (select sum(cast(replace(qtde, ',','.') as numeric(10,2))) qtdesoma        from apl_ped_ite pi       where pi.prod_id = p.id and  ifnull(p.ismultiplopedido,'') != '1') qtdesoma  from apl_produtos p where p.id = ?", new String[] { String.valueOf(((SaleItem) AppConfig.currentOrder.items.get(i)).productId) });
				if (cursor.moveToFirst()) {
					qtdMultiploColIndex = cursor.getColumnIndex("multiplo_rep");
					qtdCompraColIndex = cursor.getColumnIndex("qtdesoma");

					qtdMultiplo = AppUtils.parseDouble(cursor.getString(qtdMultiploColIndex));

					qtdCompra = cursor.getDouble(qtdCompraColIndex);

					if (qtdMultiplo != 0) {
						// The remainder is the part of the last, incomplete multiple. Example:
						// multiple 12 and summed quantity 30 give 30 % 12 = 6, so the row shows
						// "Faltante: 6.00" (12 - 6).
						qtdCompra = qtdCompra % qtdMultiplo;
					} else {
						qtdCompra = 0;
					}

					if ((qtdCompra != 0) && (qtdMultiplo != 0)) {
						row.texts.add("Faltante: " + AppUtils.formatDouble(qtdMultiplo - qtdCompra, "0.00"));
					} else {
						// Rows with nothing missing get an empty text, so every row that found its
						// product still gets a value for the new column.
						row.texts.add("");
					}
				}
				cursor.close();
			}
		}

		return true;
	}
}
