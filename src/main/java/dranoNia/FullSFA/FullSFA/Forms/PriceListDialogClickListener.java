/*
 * Click handler that loads every price list holding a price for the current order item's product,
 * fills priceTableList with one row per list and shows priceTableDialog. Each row keeps the list
 * id as its tag and shows the list description and the formatted price as its two texts.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.database.Cursor;
import android.view.View;

import java.util.List;

import dranoNia.FullSFA.GerSFA.AppDatabase;
import dranoNia.FullSFA.GerSFA.AppUtils;
import dranoNia.FullSFA.GerSFA.CheckRow;
import dranoNia.FullSFA.data.AppConfig;
import dranoNia.FullSFA.data.PriceTable;

final class PriceListDialogClickListener implements View.OnClickListener
{

	final frm_ProdPed owner;
	
	PriceListDialogClickListener(frm_ProdPed pProdPed)
	{
		owner = pProdPed;
	}

	public final void onClick(View pFilterWindowView)
	{
		new PriceTable();

		String lId;
		String lDescription;
		String lPrice;

		List<CheckRow> rows = owner.priceTableList.adapter.rows;
		int columnId, columnDescription, columnPrice;
		
		boolean lMoveNext;
		
		String productId = AppConfig.orderItems.currentItem.productId;
		
		// The join keeps only price lists that have a price row for this product; the product id
		// is bound as a query parameter rather than concatenated.
		Cursor cursor = AppDatabase.database.rawQuery("select l.descricao, l.id, pr.preco from apl_listaSpreco l, apl_precos pr where l.id = pr.lispre_id" + 
				"   and pr.prod_id = ?", new String[]{ String.valueOf(productId) });
			     
		// Retrieves the cursor results store indexes
	    columnId = cursor.getColumnIndex("id");	     
		columnDescription = cursor.getColumnIndex("descricao");
		columnPrice = cursor.getColumnIndex("preco");

		// Reads the cursor rows
		lMoveNext = cursor.moveToFirst();
		// Rows are cleared after the query and before reading, so earlier results never mix with
		// the new ones; an empty result shows the dialog with no rows.
		rows.clear();
		
		while (lMoveNext)
		{
			CheckRow row = new CheckRow();
			
			lId = cursor.getString(columnId);
			// The tag holds the price list id, separate from the texts that are displayed.
			row.tag = lId;
			
			lDescription = cursor.getString(columnDescription);
			row.texts.add(lDescription);
			
			lPrice = cursor.getString(columnPrice);
			// The price string is parsed and reformatted with the "C" format rather than shown as
			// stored.
			row.texts.add(AppUtils.formatDouble(AppUtils.parseDouble(lPrice), "C"));
			
			rows.add(row);
			
			lMoveNext = cursor.moveToNext();			
		}
		
		// The cursor is closed once all rows are copied into CheckRow objects.
		cursor.close();

		owner.priceTableList.adapter.notifyDataSetChanged();
		
		// The dialog is shown only after the adapter has been told about its new rows.
		owner.priceTableDialog.show();
		
	}
	
}
