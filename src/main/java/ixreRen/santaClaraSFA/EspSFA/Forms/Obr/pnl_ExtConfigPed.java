/*
 * Adds behaviour to the order-configuration panel. When asked whether it is visible, it sets the
 * allowed order types from the order's balanceOp flag, copies the branch code onto the current
 * order, and then always reports visible. refresh fills the price-list combo on
 * frm_PedForms.configForm in this order: a blank entry, then either the client's single fixed
 * price list or the lists linked to the client, then, if none was found, the lists linked to no
 * client. Both methods read and write the shared static AppConfig and AplConfig state rather than
 * fields of their own.
 */
package ixreRen.santaClaraSFA.EspSFA.Forms.Obr;

import android.content.Context;
import android.database.Cursor;

import ixreRen.santaClaraSFA.EspSFA.orders.ShoppingPriceEntity;

import dranoNia.FullSFA.EspSFA.Forms.Obr.pnl_ExtConfigPedLib;
import dranoNia.FullSFA.FullSFA.Forms.frm_PedForms;
import dranoNia.FullSFA.GerSFA.AppDatabase;
import dranoNia.FullSFA.GerSFA.FComboBox;
import dranoNia.FullSFA.GerSFA.NamedValue;
import dranoNia.FullSFA.GerSFA.TextSpinnerAdapter;
import dranoNia.FullSFA.data.AppConfig;
import dranoNia.FullSFA.data.AplConfig;
import dranoNia.FullSFA.data.BranchTable;

public class pnl_ExtConfigPed extends pnl_ExtConfigPedLib {
	public Context context;
	public pnl_ExtConfigPed(Context context) {
		super(context);
		this.context = context;
	}
	
	@Override
	public final boolean isVisible() {
		// A balanceOp of "1" widens the allowed order types to two codes; any other value leaves
		// only "V".
		if (AppConfig.currentOrder.balanceOp.getValue().equals("1"))
		{
			AplConfig.orderTypes = "V,T";
		}
		else
		{
			AplConfig.orderTypes = "V";
		}
		
		BranchTable branchTable = new BranchTable();
		// branchCode is overwritten only when a branch row with the order's branchId exists;
		// otherwise it keeps its previous value.
		if (branchTable.findFirst("id = '" + AppConfig.currentOrder.branchId.getValue() + "'"))
		{
			AppConfig.currentOrder.branchCode = branchTable.codeField.getValue();
		}
			
		// Returns true in every case, so the branch lookup result never hides the panel.
		return true;
	}

	@Override
	public final void refresh() 
	{
	final FComboBox cb = frm_PedForms.configForm.listaPrecoCombo;
	String sql;
	String[] args;
	Cursor c;
	ShoppingPriceEntity spe = new ShoppingPriceEntity();
	String clie_id = AppConfig.currentClient.idField.getValue();
	String lispre_id = AppConfig.currentClient.priceListId.getValue();
			TextSpinnerAdapter adapter = new TextSpinnerAdapter(context);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			// An empty or "0" priceListId means the client has no fixed list, so the lists linked
			// through apl_clientelispre are queried; any other value selects just that one list.
			if ((lispre_id.equals("")) || (lispre_id.equals("0")))
			{
				sql = "select lp.descricao descricao, lp.id id from apl_clientelispre clp"
					+ " inner join apl_listaspreco lp on clp.lispre_id = lp.id"
					+ " where clp.clie_id = ?";
				args = new String[] { clie_id };
				// The args array is rebuilt so the second placeholder receives companyCode; lists
				// whose empresa is null or empty still match any company.
				if (AplConfig.filterByCompany)
				{
					sql = sql + " and (ifnull(lp.empresa,'') = '' or lp.empresa = ?)";
					args = new String[] { clie_id, String.valueOf(AppConfig.companyCode) };
				}
			}
			else
			{
				sql = "select l.descricao, l.id from apl_listaspreco l where l.id = ?";
				args = new String[] { lispre_id };
			}

			
		    c = AppDatabase.database.rawQuery(sql, args);
			int id_i = c.getColumnIndex("id");
			int descricao_i = c.getColumnIndex("descricao");
			boolean eof_b = !c.moveToFirst();
			// The blank entry with a null id is always first, which is why a count of 1 further
			// down means the query returned no rows.
			adapter.add(new NamedValue(null,""));
			while (!eof_b)
			{
				adapter.add(new NamedValue(c.getString(id_i),c.getString(descricao_i)));
				eof_b = !c.moveToNext();
			}
			c.close();
			
			if (adapter.getCount() == 1) // só incluiu o branco. Nenhuma tabela de preço foi amarrada ao cliente
			{
				// coloca todas as tabelas de preço que não estejam amarradas a nenhum cliente 
				// (tabelas gerais do representante)
				sql = "select lp.descricao descricao, lp.id id from apl_listaspreco lp" 
					+ " where not exists (select 1 from apl_clientelispre clp where clp.lispre_id = lp.id)";
				// Without the company filter the fallback query has no placeholders, so no
				// arguments are passed.
				args = null;
				if (AplConfig.filterByCompany)
				{
					sql = sql + " and (ifnull(lp.empresa,'') = '' or lp.empresa = ?)";
					args = new String[] { String.valueOf(AppConfig.companyCode) };
				}
				c = AppDatabase.database.rawQuery(sql, args);
				id_i = c.getColumnIndex("id");
				descricao_i = c.getColumnIndex("descricao");
				eof_b = !c.moveToFirst();
				while (!eof_b)
				{
					adapter.add(new NamedValue(c.getString(id_i),c.getString(descricao_i)));
					eof_b = !c.moveToNext();
				}
				c.close();
			}
			
			
			adapter.sort(null);
			cb.setAdapter(adapter);
			// If no entry matches the order's saved price list, the selected position stays -1,
			// which the next check reads.
			cb.selectByValue(AppConfig.currentOrder.priceListId.getValue());
			
			// Two entries means the blank plus exactly one real list. For example, a client with
			// fixed list 7 and an order with no list yields [blank, 7], nothing is selected, so
			// list 7 is chosen automatically.
			if ((((TextSpinnerAdapter)cb.getAdapter()).getCount() == 2) && (cb.getSelectedItemPosition() == -1))
			{
				cb.setSelection(1);
			}
	}
}
