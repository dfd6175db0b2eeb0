/*
 * Shows per-branch stock for the current product in a dialog. The dialog, its panel, list and
 * Voltar button are built once and kept on the form. Each click clears the list, reloads the rows
 * from the database and shows the dialog again.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.app.Dialog;
import android.database.Cursor;
import android.view.View;

import dranoNia.FullSFA.GerSFA.AppDatabase;
import dranoNia.FullSFA.GerSFA.AppUtils;
import dranoNia.FullSFA.GerSFA.CheckRow;
import dranoNia.FullSFA.GerSFA.ColumnSpec;
import dranoNia.FullSFA.GerSFA.FButton;
import dranoNia.FullSFA.GerSFA.FListViewIconColor;
import dranoNia.FullSFA.GerSFA.FPanel;
import dranoNia.FullSFA.GerSFA.ScreenScale;
import dranoNia.FullSFA.data.AppConfig;

final class StockDialogClickListener implements View.OnClickListener {
	final frm_ProdPed form;
	StockDialogClickListener(frm_ProdPed form){
		this.form = form;
	}

	@Override
	public final void onClick(View v) {
		// The null check makes construction lazy, so later clicks reuse the same views and
		// listener.
		if(form.stockDialog == null){
			form.stockDialog = new Dialog(form.context);
			form.stockDialog.setTitle("Estoque");
			form.stockPanel = new FPanel(form.context);

			form.stockList = new FListViewIconColor(form.context);
			// Three column specs, one for each of the three texts that every row adds below.
			form.stockList.entries.add(new ColumnSpec(320, 25, 0, 0, 16, false, 19));
			form.stockList.entries.add(new ColumnSpec(160, 25, 0, 25, 14, false, 21));
			form.stockList.entries.add(new ColumnSpec(155, 25, 160, 25, 18, true, 21));

			form.stockPanel.addView(form.stockList, ScreenScale.absoluteParams(295, 340, 0, 0));
			form.closeButton = new FButton(form.context);
			form.closeButton.setText("Voltar");
			form.closeButton.setTextSize(17f);
			form.closeButton.setOnClickListener(new StockDialogCancelListener(this));
			form.stockPanel.addView(form.closeButton, ScreenScale.absoluteParams(160, 45, 70, 340));
			form.stockDialog.setContentView(form.stockPanel);
		}
		form.stockList.items.clear();
		// Stock is stored with a decimal comma, so replace turns "1,5" into "1.5" before the
		// numeric cast. The product code is bound as a query parameter.
		Cursor cursor = AppDatabase.database.rawQuery("select f.descricao, cast(replace(e.estoque, ',','.') as numeric) estoque from apl_filiais f, apl_estoque e where f.id = e.filial_id and e.prod_id = ?",  new String[]{String.valueOf(AppConfig.currentProduct.codeField.getValue())});
		int descCol = cursor.getColumnIndex("descricao");
		int stockCol = cursor.getColumnIndex("estoque");
		// moveToFirst returns false on an empty result, which leaves the list empty but still
		// shows the dialog.
		boolean valid = cursor.moveToFirst();
		while(valid){
			CheckRow item = new CheckRow();
			item.texts.add(cursor.getString(descCol));
			item.texts.add("Estoque:");
			// Formatted with the pattern "0.000", so a stock of 1.5 becomes 1.500 with three
			// decimals.
			item.texts.add(AppUtils.formatDouble(cursor.getDouble(stockCol), "0.000"));
			form.stockList.items.add(item);
			valid = cursor.moveToNext(); 
		}
		cursor.close();
		form.stockList.adapter.notifyDataSetChanged();
		form.stockDialog.show();		
	}
}
