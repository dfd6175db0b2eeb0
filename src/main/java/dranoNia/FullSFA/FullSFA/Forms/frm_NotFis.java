/*
 * Lays out a panel that sums the vlrtotal column of apl_notfis per client over a date range and
 * shows a grand total; the range can be narrowed by representative and by order type. The
 * constructor builds the controls top to bottom with a running y offset, so the rep row and the
 * type row push later rows down only when they are shown. search() runs one raw SQL query, folds
 * consecutive rows of the same client into one list row and writes the total. The Listar button
 * and every type selection call it. fantasyNameMode must be set before the first search.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.AdapterView;
import android.widget.Toast;

import dranoNia.FullSFA.ControlResIds;
import dranoNia.FullSFA.EspSFA.Forms.Obr.pnl_ExtNotFisLib;
import dranoNia.FullSFA.GerSFA.AppDatabase;
import dranoNia.FullSFA.GerSFA.AppUtils;
import dranoNia.FullSFA.GerSFA.ColoredRow;
import dranoNia.FullSFA.GerSFA.ColumnSpec;
import dranoNia.FullSFA.GerSFA.FButton;
import dranoNia.FullSFA.GerSFA.FComboBox;
import dranoNia.FullSFA.GerSFA.FDatePicker;
import dranoNia.FullSFA.GerSFA.FLabel;
import dranoNia.FullSFA.GerSFA.FListViewColor;
import dranoNia.FullSFA.GerSFA.NamedValue;
import dranoNia.FullSFA.GerSFA.ScreenScale;
import dranoNia.FullSFA.GerSFA.TextSpinnerAdapter;
import dranoNia.FullSFA.data.AplConfig;
import dranoNia.FullSFA.data.AppConfig;
import dranoNia.FullSFA.data.InvoiceTable;
import dranoNia.FullSFA.data.OrderTypeTable;
import dranoNia.FullSFA.data.RepTable;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class frm_NotFis extends AbsoluteLayout {

	public Context context;
	public FLabel repLabel;
	public FComboBox repCombo;
	public FLabel endDateLabel;
	public FLabel startDateLabel;
	public FDatePicker startDate;
	public FDatePicker endDate;
	public FButton searchButton;
	public FLabel typeLabel;
	public FComboBox typeCombo;	
	public FListViewColor resultList;
	public FLabel totalTitleLabel;
	public FLabel totalLabel;
	/**
	 * "N" makes search show the nomfant column as the client name; any other value shows
	 * descricao. search needs this to be non-null.
	 */
	public String fantasyNameMode;
	/**
	 * At 11, search sorts the rows by their third item, the client total, before showing them;
	 * other values keep the query order.
	 */
	public int listMode = 10;
	
	public frm_NotFis(Context context) {
		super(context);
		this.context = context;		

		int top = 0;

		if (AppConfig.flagEnabled) {
			repLabel = new FLabel(this.context);
			repCombo = new FComboBox(this.context);
			repLabel.setText("Rep");
			repLabel.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
			repLabel.setTextSize(18);
			addView(repLabel, ScreenScale.absoluteParams(50, 42, 0, 0));	
			addView(repCombo, ScreenScale.absoluteParams(270, 42, 50, 0));
			repCombo.setAdapter(new RepTable().buildSpinnerWithEmpty(this.context));
			((TextSpinnerAdapter) repCombo.getAdapter()).add(new NamedValue("TODOS", " T O D O S "));
			((TextSpinnerAdapter) repCombo.getAdapter()).sort(null);
			top = 41;			
		}
		
		startDateLabel = new FLabel(this.context);
		startDateLabel.setText("Dt Ini");
		startDateLabel.setTextSize(16);
		addView(startDateLabel, ScreenScale.absoluteParams(134, 23, 5, top));

		endDateLabel = new FLabel(this.context);
		endDateLabel.setText("Dt Fim");
		endDateLabel.setTextSize(16);
		addView(endDateLabel, ScreenScale.absoluteParams(134, 23, 140, top));
		
		searchButton = new FButton(this.context);
		searchButton.setText("Listar");
		searchButton.setTextSize(16);
		searchButton.setPadding(0, 0, 0, 0);
		searchButton.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		searchButton.setOnClickListener(searchClickListener);
		// Height 65 spans the 23-high label row and the 42-high date row below it, since both
		// start at this top.
		addView(searchButton, ScreenScale.absoluteParams(52, 65, 268, top));	

		top += 23;

		startDate = new FDatePicker(this.context);
		addView(startDate, ScreenScale.absoluteParams(134, 42, 0, top));
		Calendar calendar = Calendar.getInstance();		
		calendar.add(Calendar.MONTH, -1);
		// The range defaults to one month back through today, both written as dd/MM/yyyy.
		startDate.textBox.setText(new SimpleDateFormat("dd/MM/yyyy").format(calendar.getTime()));

		endDate = new FDatePicker(this.context);
		addView(endDate, ScreenScale.absoluteParams(134, 42, 134, top));
		endDate.textBox.setText(new SimpleDateFormat("dd/MM/yyyy").format(new Date()));

		// top is now 65 without the rep row, or 41 + 23 + 42 = 106 with it.
		top += 42;
		
		typeLabel = new FLabel(this.context);
		typeLabel.setText("Tipo");
		typeLabel.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
		typeLabel.setTextSize(18);				
		typeCombo = new FComboBox(this.context);
		typeCombo.setOnItemSelectedListener(this.typeSelectedListener);		

		resultList = new FListViewColor(this.context);	
		
		// Each row shows the client name across the full width, then "Tot:" at x 150 and the green
		// total at x 200, lower at y 35.
		resultList.entries.add(new ColumnSpec(320, 40, 0, 0, 16, true, Gravity.LEFT));
		resultList.entries.add(new ColumnSpec(50, 25, 150, 35, 14, false, Gravity.CENTER_VERTICAL | Gravity.RIGHT));
		resultList.entries.add(new ColumnSpec(110, 25, 200, 35, 17, false, Gravity.CENTER_VERTICAL | Gravity.RIGHT, this.getResources().getColor(ControlResIds.co_listtextgreen)));
		resultList.setOnItemClickListener(this.itemClickListener);		

		// Only the first InvoiceTable row is checked: an empty table or an empty shipmentTypeId
		// there hides the type row. The list then fills down to y 405, just above the total labels
		// at 407. For example, without the rep row but with types, top is 107 and the list is 298
		// high.
		InvoiceTable invoiceTable = new InvoiceTable();
		invoiceTable.openAllMoveFirst();
		if (!invoiceTable.found) {
			typeLabel.setVisibility(View.INVISIBLE);
			typeCombo.setVisibility(View.INVISIBLE);
			addView(resultList, ScreenScale.absoluteParams(320, 405 - top, 0, top));
		}	else {
			if (invoiceTable.shipmentTypeId.readColumn().equals("")) {
				typeLabel.setVisibility(View.INVISIBLE);
				typeCombo.setVisibility(View.INVISIBLE);
				addView(resultList, ScreenScale.absoluteParams(320, 405 - top, 0, top));
			} else {
				addView(typeLabel, ScreenScale.absoluteParams(75, 42, 5, top));
				addView(typeCombo, ScreenScale.absoluteParams(240, 42, 80, top));
				top += 42;
				addView(resultList, ScreenScale.absoluteParams(320, 405 - top, 0, top));
				typeCombo.setAdapter(new OrderTypeTable().buildSpinnerWithEmpty(this.context));
				((TextSpinnerAdapter) typeCombo.getAdapter()).add(new NamedValue("TODOS", " T O D O S "));
				((TextSpinnerAdapter) typeCombo.getAdapter()).sort(null);
			}
		}
		invoiceTable.closeCursor();

		totalTitleLabel = new FLabel(this.context);
		totalTitleLabel.setText("Total");
		totalTitleLabel.setTextSize(18);
		totalTitleLabel.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
		totalTitleLabel.setPadding(0, 0, 2, 0);
		addView(totalTitleLabel, ScreenScale.absoluteParams(160, 25, 0, 407));
	
		totalLabel = new FLabel(this.context);
		totalLabel.setTextSize(18);				
		totalLabel.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);	
		totalLabel.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		totalLabel.setBackgroundColor(Color.WHITE);
		totalLabel.setTextColor(Color.BLACK);
		totalLabel.setPadding(0, 0, 5, 0);
		addView(totalLabel, ScreenScale.absoluteParams(160, 25, 160, 407));
	}

	public final void search() {
		// An unreadable start date falls back to "0000-00-00" after a toast, and an unreadable end
		// date to "9999-99-99", so the search still runs with that side open.
		String startDateS = "0000-00-00";
		if (startDate.getDate() != null) {
			startDateS = new SimpleDateFormat("yyyy-MM-dd").format(startDate.getDate());		
		} else {
			Toast.makeText(this.context, "Data Inicial inv\u00E1lida!",  Toast.LENGTH_LONG).show();
		}
		String endDateS = "9999-99-99";
		if (endDate.getDate() != null) {
			endDateS = new SimpleDateFormat("yyyy-MM-dd").format(endDate.getDate());	
		} else {
			Toast.makeText(this.context, "Data Final inv\u00E1lida!",  Toast.LENGTH_LONG).show();
		}
		double total = 0;
		double clientTotal;

		resultList.sortItems.clear();

		String shipmentTypeS = "TODOS";
		if (typeCombo.hasSelection()) {
			shipmentTypeS = typeCombo.getSelectedValue();
		}

		String repS = "";
		if (AppConfig.flagEnabled) {
			if (repCombo.hasSelection()) {
				if (!repCombo.getSelectedValue().equals("TODOS")) {
					repS = "  and t.rep_id = '" + sqlEscape(repCombo.getSelectedValue()) + "'";
				}
			}	
		}

		// Dates compare as text in yyyy-MM-dd form, so dtemis must use the same form for between
		// to order correctly. With AplConfig.filterByCompany, rows with empty or null empresa pass
		// along with those of AppConfig.companyCode. Ordering by name and then clie_id keeps each
		// client's rows consecutive even when two clients share a name, which the grouping loop
		// relies on.
		Cursor cursor = AppDatabase.database.rawQuery(
				"select c.descricao, c.nomfant, t.clie_id, t.vlrtotal " +
				" from apl_notfis t, apl_clientes c" +
				" where t.dtemis between '" + startDateS + "' and '" + endDateS + "'" +
				repS +
				(AplConfig.filterByCompany ? ("   and (ifnull(t.empresa,'') = '' or t.empresa = '" + AppConfig.companyCode + "')") : "") +
				" and c.id = t.clie_id" + 
				(shipmentTypeS.equals("TODOS") ? "" : " and tpped_id = '" + sqlEscape(shipmentTypeS) + "'") +
				" order by c.descricao, t.clie_id", null);	

		int totalColumn = cursor.getColumnIndex("vlrtotal");
		int clientColumn = cursor.getColumnIndex("clie_id");
		int clientNameColumn;
		if (fantasyNameMode.equals("N")) {
			clientNameColumn = cursor.getColumnIndex("nomfant");
		} else {
			clientNameColumn = cursor.getColumnIndex("descricao");
		}
		String clientId;
		String clientName;

		// Rows come ordered, so consecutive rows of the same client are summed into one list row
		boolean stop = !cursor.moveToFirst();
		while (!stop) {
			clientTotal = 0;
			clientId = cursor.getString(clientColumn);
			clientName = cursor.getString(clientNameColumn);
			// The inner loop adds rows while the client id is unchanged; the row that differs
			// stays current, so the next outer pass starts from it without advancing. For rows A
			// 10.00, A 5.50, B 3.00 this gives A 15.50 and B 3.00, with total 18.50. When the
			// cursor runs out, stop ends both loops.
			while (clientId.equals(cursor.getString(clientColumn))) {
				clientTotal += AppUtils.parseDouble(cursor.getString(totalColumn));
				stop = !cursor.moveToNext();
				if (stop) {
					break;
				}
			}
			ColoredRow row = new ColoredRow();
			// The tag keeps the client id for the tap handler; the name shown depends on
			// fantasyNameMode.
			row.tag = clientId;
			row.items.add(clientName);
			row.items.add("Tot:");
			row.items.add(AppUtils.formatDouble(clientTotal, "N2"));
			resultList.sortItems.add(row);
			total += clientTotal;
		}
		
		cursor.close();
		if (listMode == 11) {
			// sortBy runs after all rows exist and before the adapter is set, so the list shows
			// the sorted order.
			resultList.sortBy(2);
		}
		resultList.setAdapter(resultList.adapter);
		totalLabel.setText(AppUtils.formatDouble(total, "C")); 		
		
		pnl_ExtNotFisLib extNotFisLib = frm_NotFisForms.currentForm.extNotFisLib;		
	}

	// Doubles single quotes so the value can be embedded in a SQL string literal
	private static String sqlEscape(String value) {
		return value == null ? null : value.replace("'", "''");
	}
	
	//INICIO EVENTOS
	View.OnClickListener searchClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			search();
		}	
	};

	/**
	 * The context must be an Activity. Without extNotFisLib a tap does nothing; when it returns no
	 * intent, that client's invoices open. The returned intent gets the dates under "i" and "f" and is
	 * started with request code 0.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
			Intent intent;

			pnl_ExtNotFisLib extNotFisLib = frm_NotFisForms.currentForm.extNotFisLib;
			if (extNotFisLib != null) {
				// The handler gets the whole sortItems list and the tapped position, which match
				// because search sorts before setting the adapter.
				intent = extNotFisLib.callBeforeListItemClick((Activity) context, resultList.sortItems, position);
				if (intent != null) {
					intent.putExtra("i", startDate.getDate());
					intent.putExtra("f", endDate.getDate());
					((Activity) context).startActivityForResult(intent, 0);
				}
				else
					new FilterSearchClickListener(frm_NotFis.this).onItemClick(adapterView, view, position, id);
			}			
		}  
	};
	
	private AdapterView.OnItemSelectedListener typeSelectedListener = new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
			// Every type selection reruns search, so the list follows the chosen type.
			search();
		}
		@Override
		public void onNothingSelected(AdapterView<?> adapterView) {}
	};
}
