/*
 * Fills the sales-totals month list each time a month is picked. It queries per-customer totals
 * for that year-month from apl_totaisvda joined to apl_clientes, and builds one row per customer
 * with the name plus, depending on the owner's column switches, quantity and value. It also sums
 * both figures into the month's quantity and amount labels.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

import dranoNia.FullSFA.GerSFA.AppDatabase;
import dranoNia.FullSFA.GerSFA.AppUtils;
import dranoNia.FullSFA.GerSFA.TextRow;

final class TotaisVdaSpinnerListener implements AdapterView.OnItemSelectedListener {
	
	final frm_TotaisVda owner;
	
	TotaisVdaSpinnerListener(frm_TotaisVda instance) { owner = instance; }
	
	public final void onItemSelected(AdapterView parent, View view, int position, long id) {
		// The list is cleared before the selection check, so rows from the previous month are
		// never kept in sortableItems.
		owner.monthList.sortableItems.clear();
		double qty = 0, amount = 0;
		
		if(owner.monthCombo.hasSelection()) {
			String anomes = owner.monthCombo.getSelectedValue();
			// Display mode "N" picks c.nomfant and any other mode c.descricao. Either is aliased
			// to descricao, so the ordering and nameDx work the same way.
			String column = owner.displayMode.equals("N") ? "c.nomfant" : "c.descricao";
			// Only the column name is concatenated, and it is one of two literals; the year-month
			// is bound as a parameter.
			Cursor cursor = AppDatabase.database.rawQuery("select " + column + " descricao, t.clie_id, t.qtde, t.valor " +
					" from apl_totaisvda t, apl_clientes c" + 
					" where t.clie_id = c.id " +  
					  "  and t.anomes = ?" + 
					" order by descricao", new String[] { anomes });
			int qtyDx = cursor.getColumnIndex("qtde");
			int valueDx = cursor.getColumnIndex("valor");			
			int customerDx = cursor.getColumnIndex("clie_id");
			int nameDx = cursor.getColumnIndex("descricao");
			for(boolean next = cursor.moveToFirst(); next; next = cursor.moveToNext()) {
				TextRow row = new TextRow();
                // The row's tag carries the customer id, and its first item is the name.
                row.tag = cursor.getString(customerDx);
				row.items.add(cursor.getString(nameDx));
				// columns[0] and columns[1] switch the Q and V cells on with "S". The totals below
				// add up every row either way, so the labels show full sums even when a column is
				// hidden.
				if(owner.columns[0].equals("S")) 
					row.items.add("Q: " + AppUtils.formatNumber(AppUtils.parseDouble(cursor.getString(qtyDx))));
				if(owner.columns[1].equals("S")) 
					row.items.add("V: " + AppUtils.formatDouble(AppUtils.parseDouble(cursor.getString(valueDx)), "F2"));
				owner.monthList.sortableItems.add(row);
				qty += AppUtils.parseDouble(cursor.getString(qtyDx));
				amount += AppUtils.parseDouble(cursor.getString(valueDx));
			}
			cursor.close();
			owner.monthList.listAdapter.notifyDataSetChanged();
			
			// The totals labels are only updated when a month is selected.
			owner.monthQtyValue.setText(AppUtils.formatNumber(qty));
			owner.monthAmountValue.setText(AppUtils.formatDouble(amount, "C"));
		}
	}
	
	public final void onNothingSelected(AdapterView parent) { }

}
