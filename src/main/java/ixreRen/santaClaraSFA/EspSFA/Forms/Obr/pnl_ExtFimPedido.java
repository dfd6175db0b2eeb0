/*
 * Extends the order-finish screen frm_PedForms.finishForm. isAvailable creates the extra views: a
 * total-without-ST label and value, plus a delivery-address label and FLCombo that are shown only
 * when the client has at least one address of type '2'. refresh relabels the base total as "with
 * ST", shows total minus totalSt, and preloads the address combo. canFinish refuses to save when
 * category minimums fail on an order with no ST items, or when a visible address combo is empty;
 * otherwise it stores the chosen address in menuConfig. refresh and canFinish use views and
 * addressCount created in isAvailable, so isAvailable must run first.
 */
package ixreRen.santaClaraSFA.EspSFA.Forms.Obr;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import ixreRen.santaClaraSFA.EspSFA.Forms.Esp.FLCombo.FLCombo;
import ixreRen.santaClaraSFA.EspSFA.data.tables.MinGroupTable;
import ixreRen.santaClaraSFA.EspSFA.data.tables.SortableItem;
import ixreRen.santaClaraSFA.EspSFA.orders.AppSetup;
import ixreRen.santaClaraSFA.EspSFA.orders.OrderItemRecord;

import dranoNia.FullSFA.EspSFA.Forms.Obr.pnl_ExtFimPedidoLib;
import dranoNia.FullSFA.FullSFA.Forms.frm_PedForms;
import dranoNia.FullSFA.GerSFA.AppDatabase;
import dranoNia.FullSFA.GerSFA.AppUtils;
import dranoNia.FullSFA.GerSFA.FLabel;
import dranoNia.FullSFA.GerSFA.ScreenScale;
import dranoNia.FullSFA.data.AddressTable;
import dranoNia.FullSFA.data.AppConfig;
import dranoNia.FullSFA.data.SaleItem;

import java.util.ArrayList;
import java.util.Collections;

public class pnl_ExtFimPedido extends pnl_ExtFimPedidoLib
{

	public Context context;
	public FLabel totalSemStLabel;
	public FLabel totalValueLabel;
	public FLabel addressLabel;
	public FLCombo addressCombo;
	/**
	 * Count of the current client's type '2' addresses, set in isAvailable; refresh reads it to
	 * auto-fill the combo when it is exactly one.
	 */
	int addressCount = 0;

	public pnl_ExtFimPedido(Context context)
	{
		super(context);
		this.context = context;
	}


	@Override
	public final boolean isAvailable()
	{

		totalSemStLabel = new FLabel(context);
		totalSemStLabel.setText("Total sem ST");
		totalSemStLabel.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
		totalSemStLabel.setTextSize(18);
		// Uses the same first three absoluteParams values as the base totalLabel that refresh
		// moves, differing only in the last (160 against 192), so the two totals line up as rows.
		frm_PedForms.finishForm.mainLayout.addView(totalSemStLabel, ScreenScale.absoluteParams(120, 30, 58, 160));

		totalValueLabel = new FLabel(context);
		totalValueLabel.setBackgroundColor(Color.WHITE);
		totalValueLabel.setTextColor(Color.BLACK);
		totalValueLabel.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
		totalValueLabel.setTextSize(20);
		totalValueLabel.setPadding(0, 0, 2, 0);
		frm_PedForms.finishForm.mainLayout.addView(totalValueLabel, ScreenScale.absoluteParams(138, 30, 180, 160));

		addressLabel = new FLabel(context);
		addressLabel.setText("Endereço de entrega");
		addressLabel.setPadding(10, 0, 0, 0);
		addressLabel.setBackgroundColor(Color.DKGRAY);
		addressLabel.setTextColor(Color.WHITE);
		addressLabel.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		addressLabel.setTextSize(18);
		frm_PedForms.finishForm.mainLayout.addView(addressLabel, ScreenScale.absoluteParams(314, 20, 3, 228));

		addressCombo = new FLCombo(context);
		addressCombo.setText("");
		addressCombo.title = "Endereços";
		// querySql holds the full listing query used when the combo is opened; the count variant
		// is executed immediately below instead.
		addressCombo.querySql = buildAddressQuery(false);
		addressCombo.allowEmpty = true;
		frm_PedForms.finishForm.mainLayout.addView(addressCombo, ScreenScale.absoluteParams(320, 60, 0, 248));

		// The address controls start hidden and are shown only when the count below is positive.
		addressLabel.setVisibility(View.INVISIBLE);
		addressCombo.setVisibility(View.INVISIBLE);

		// With true, buildAddressQuery runs the query and returns the COUNT result as text, which
		// is parsed here into an int.
		addressCount = AppUtils.parseIntSafe(buildAddressQuery(true));

		if (addressCount > 0) {
			addressLabel.setVisibility(View.VISIBLE);
			addressCombo.setVisibility(View.VISIBLE);
		}

		// Returns false in every case; the work of this method is the view setup.
		return false;
	}

	/**
	 * With count false, it returns SQL listing e.id twice (as id and codigo) and the address with
	 * line breaks turned into " - ". With count true, it selects COUNT(*) and runs the query
	 * through AppDatabase.queryString, so the return value is the count, not SQL. Both forms
	 * filter on the current client and tipoend_id '2'.
	 */
	private static String buildAddressQuery(Boolean count) {
		String sql = "SELECT ";
		if (count) {
			sql += " COUNT (*) ";
		}else {
			sql += "       e.id AS id,        e.id AS codigo,        REPLACE (e.endereco, '\n', ' - ') AS descricao ";
		}
		sql += "FROM   apl_enderecos e        LEFT JOIN apl_cidades c ON e.cidade_id = c.id "
				+"WHERE  e.clie_id = '"+ AppConfig.currentClient.idField.getValue()+"'  and e.tipoend_id = '2'"
				+"ORDER  BY e.endereco ";
		if (count) {
			sql = AppDatabase.queryString(sql);
		}
		return sql;
	}

  @Override
	public final void refresh() 
	{
		
	frm_PedForms.finishForm.totalLabel.setText("Total com ST");
	frm_PedForms.finishForm.totalLabel.setTextSize(18);
	frm_PedForms.finishForm.totalLabel.setLayoutParams(ScreenScale.absoluteParams(120, 30, 58, 192));
	frm_PedForms.finishForm.totalValue.setLayoutParams(ScreenScale.absoluteParams(138, 30, 180, 192));
	frm_PedForms.finishForm.voltarButton.setLayoutParams(ScreenScale.absoluteParams(160, 42, 0, 308));
	frm_PedForms.finishForm.gravarButton.setLayoutParams(ScreenScale.absoluteParams(160, 42, 160, 308));
	// For example, a total of 1000.00 with totalSt 80.00 shows 920.00 in N2 format.
	totalValueLabel.setText(AppUtils.formatDouble(AppConfig.currentOrder.total.getDouble() - AppConfig.currentOrder.totalSt,"N2"));

		// All three fields and the text are cleared first, so nothing from an earlier refresh
		// remains when neither branch below fills them.
		addressCombo.id = "";
		addressCombo.code = "";
		addressCombo.text = "";
		addressCombo.setText("");

		// An address already stored in menuConfig takes precedence over the single-address
		// auto-fill.
		if (!TextUtils.isEmpty(AppSetup.menuConfig.addressId.getValue()))
		{
			addressCombo.id = AppSetup.menuConfig.addressId.getValue();
			addressCombo.code = AppSetup.menuConfig.addressId.getValue();
			addressCombo.text = AppSetup.menuConfig.addressDescription.getValue();
			addressCombo.setText(AppSetup.menuConfig.addressDescription.getValue());
		}else{
			// Auto-fill happens only with exactly one address; with more, the user must choose,
			// and canFinish rejects an empty id.
			if (addressCount == 1) {
				AddressTable addressTable = new AddressTable();
				addressTable.findFirst("clie_id = '" + AppConfig.currentClient.idField.getValue() + "'  and tipoend_id = '2'");
				if (addressTable.found)
				{
					addressCombo.id = addressTable.recordId.getValue();
					addressCombo.code = addressTable.recordId.getValue();
					addressCombo.text = addressTable.endereco.getValue();
					// text keeps the raw address, while the display replaces CR and LF with
					// spaces; canFinish saves the raw text into addressDescription.
					addressCombo.setText(addressCombo.text.replace('\n', ' ').replace('\r', ' ') );
				}
				// The cursor is closed whether or not a row was found.
				addressTable.closeCursor();
			}
		}

	}
	
	@Override
	public final boolean canFinish() 
	{
		
	// Stays true unless the category check below fails, so orders with ST items or without
	// creditLimit "S" go straight to the address check.
	boolean valida_stmin = true;
	boolean semst = true;
	
	// A single item with icmsStFlag "S" is enough to skip the category-minimum check entirely.
	for (int i=0; i < AppSetup.menuConfig.items.size(); i++) {
		if (((OrderItemRecord) AppSetup.menuConfig.items.get(i)).icmsStFlag.equals("S")) {  // item com ST
			semst = false;		
			break;
		}
	}
	
	if (semst) {	
	// considera os totais sem subst
			ArrayList<SortableItem> list;
			int listTempCount;
			
			list = new ArrayList<SortableItem>();
			list.clear();
			// Pairs each item's minValueCategoryId with its index, so the items can be regrouped
			// by category after sorting.
			for (listTempCount = 0; listTempCount < AppConfig.currentOrder.items.size(); listTempCount++)
			{
				list.add( new SortableItem(((OrderItemRecord) AppSetup.menuConfig.items.get(listTempCount)).minValueCategoryId,listTempCount));
			}
			// The loop below sums runs of equal adjacent keys, so items of one category are added
			// together only where this sort places them next to each other.
			Collections.sort(list,new ProdutoNameComparator(this));
			int i = 0;
			String key;
			double idxValue;
			double valor_cat;
			double valor_min;
	
			// The category-minimum check runs only when creditLimit equals "S".
			if (AppConfig.currentOrder.creditLimit.getValue().equals("S"))
			{
				MinGroupTable tbcatvlrmin = new MinGroupTable();
				valor_cat = 0;
				valor_min = 0;
				while (i < list.size())
				{
	      			key = list.get(i).key;
	      			idxValue = 0;
	      			// Sums quantity times unitPrice over consecutive entries with the same key,
	      			// advancing i so the outer loop resumes at the next category.
	      			while ((i < list.size()) && (key.equals(list.get(i).key)))
	    			{
	      				listTempCount = list.get(i).position;
	                    idxValue = idxValue + (((SaleItem) AppConfig.currentOrder.items.get(listTempCount)).quantity * ((SaleItem) AppConfig.currentOrder.items.get(listTempCount)).unitPrice);
	                    i = i + 1;
	                }
					// A category with no MinGroupTable row adds neither its value nor a minimum;
					// with several rows, the one with the highest rep_id is used. Totals are
					// compared combined: A worth 300 with minimum 500 plus B worth 400 with
					// minimum 100 gives 700 against 600, which passes.
					if (tbcatvlrmin.findFirst("categoriavalorminimo_id = '" + key + "' order by rep_id desc"))
					{
						valor_cat = valor_cat + idxValue;
						valor_min = valor_min + tbcatvlrmin.minOrderValue.getDouble();
					}
	            }
	            if (valor_cat < valor_min)
	            {
	                valida_stmin = false;
	                AppUtils.showWarning("Total da(s) categoria(s) " + AppUtils.formatDouble(valor_cat,"C") + " inferior ao mínimo: " + AppUtils.formatDouble(valor_min,"C") + "." , "Atenção", context);
	            }
	        }
	}
	
	if (!valida_stmin)
	{
			return false;
	}

	// An address is required only when the combo is visible, that is, when the client had at least
	// one address.
	if ((addressCombo.getVisibility() == View.VISIBLE) && (TextUtils.isEmpty(addressCombo.id)))
	{
		AppUtils.showWarning("Selecione o Endereço!", "Atenção", context);
		return false;
	}else {
		// The chosen id and raw text are stored so that refresh restores them on the next pass.
		AppSetup.menuConfig.addressId.setValue(addressCombo.id);
		AppSetup.menuConfig.addressDescription.setValue(addressCombo.text);
	}




	return true;

	}

}
