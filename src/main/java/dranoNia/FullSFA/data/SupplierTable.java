/*
 * Lists the suppliers that have at least one product priced in a given price list, as spinner
 * items after a blank first entry. The instance only names the apl_fornecedores table for
 * DropdownTable.
 */
package dranoNia.FullSFA.data;

import android.content.Context;
import android.database.Cursor;

import dranoNia.FullSFA.GerSFA.AppDatabase;
import dranoNia.FullSFA.GerSFA.NamedValue;
import dranoNia.FullSFA.GerSFA.TextSpinnerAdapter;

public final class SupplierTable extends DropdownTable {
	public static TextSpinnerAdapter loadSuppliers(String priceId, Context context) {
		TextSpinnerAdapter adapter = new TextSpinnerAdapter(context);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// The join through apl_precos keeps only products priced in priceId. distinct collapses a
		// supplier that appears once for each of its products.
		Cursor cursor = AppDatabase.database.rawQuery("select distinct f.descricao descricao, f.id id " +
				" from apl_produtos pr " +
				" inner join apl_precos pre on (pre.lispre_id = ? and pre.prod_id = pr.id) " +
				" inner join apl_fornecedores f on (f.id = pr.forn_id) order by f.descricao", new String[] { String.valueOf(priceId) });
		int colIdx_descricao = cursor.getColumnIndex("descricao");
		int colIdx_id = cursor.getColumnIndex("id");

		boolean moveOk = cursor.moveToFirst();
		// The blank entry with a null value lets the spinner show no supplier; adapter.sort runs
		// after the rows are added, on top of the SQL order.
		adapter.add(new NamedValue(null, ""));
		while (moveOk) {
			adapter.add(new NamedValue(cursor.getString(colIdx_id), cursor.getString(colIdx_descricao)));
			moveOk = cursor.moveToNext();
		}
		cursor.close();
		adapter.sort(null);
		return adapter;
	}

	public SupplierTable() {
		tableName = "apl_fornecedores";
	}
}
