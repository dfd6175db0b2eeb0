/*
 * Handles a choice in the city combo of the order screen. Unless a saved neighborhood is waiting
 * to be restored, it reloads the shared client list with every client that has an address in the
 * city, building the same row layout as the neighborhood listener. In every case it then refills
 * the neighborhood combo for the city, clears the order list and records the city as the initial
 * search. Finally it either restores the pending neighborhood or selects the pending
 * representative. When the city selection is lost, the neighborhood combo and all initial-position
 * fields are cleared instead.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import dranoNia.FullSFA.DrawableResIds;
import dranoNia.FullSFA.GerSFA.AppDatabase;
import dranoNia.FullSFA.GerSFA.AppUtils;
import dranoNia.FullSFA.GerSFA.CheckListAdapter;
import dranoNia.FullSFA.GerSFA.CheckRow;
import dranoNia.FullSFA.GerSFA.FComboBox;
import dranoNia.FullSFA.data.AddressTable;
import dranoNia.FullSFA.data.AplConfig;
import dranoNia.FullSFA.data.AppConfig;
import dranoNia.FullSFA.data.ClientQuery;
import dranoNia.FullSFA.data.ClientVisit;

import java.text.SimpleDateFormat;
import java.util.Date;

final class CidadeSelectedListener implements AdapterView.OnItemSelectedListener {
	final frm_Pedido pedido;

    CidadeSelectedListener(frm_Pedido pedido) {
        this.pedido = pedido;
    }

	public final void onItemSelected(AdapterView parent, View view, int position, long id) {
		// Without a city selection the else branch runs, clearing the neighborhood combo and the
		// saved search, route and representative.
		if (this.pedido.cityCombo.hasSelection()) {
			String cityId = this.pedido.cityCombo.getSelectedValue();
			// A non-empty pendingRoute means a saved neighborhood will be selected further down.
			// The list reload is skipped here in that case.
			if (this.pedido.pendingRoute.equals("")) {
				new ClientQuery();
				CheckListAdapter adapter = frm_Pedido.clientList.adapter;
				// Sort mode "N" picks the trade-name column, which is aliased as descricao either
				// way.
				boolean byTradeName = this.pedido.sortMode.equals("N");
				Context context = frm_Pedido.context;
				adapter.searchText = "";
				// The zero-padded yyyy-MM-dd string compares correctly as text against t.dtvcto,
				// so atraso counts titles due before today.
				String today = (new SimpleDateFormat("yyyy-MM-dd")).format(new Date());
				String invoiceClause = ClientQuery.recentInvoiceClause();
				String extraColumns = invoiceClause + ClientQuery.pendingOrdersClause();
				// When company filtering is enabled, clients whose empresa is null or empty are
				// kept together with those that match companyCode.
				String companyFilter = AplConfig.filterByCompany ? " and (ifnull(c.empresa,'') = '' or c.empresa = '" + AppConfig.companyCode + "')" : "";
				// The query differs from the neighborhood version only in having no bairro
				// condition. DISTINCT keeps a client with several addresses in the city to a
				// single row.
				String sql = "select distinct c." + (byTradeName ? "nomfant" : "descricao") + " descricao, c.id id," + "(select count(*) from apl_titulos t " + " where t.clie_id = c.id " + "   and t.dtvcto < '" + today + "') atraso" + extraColumns + "  from apl_enderecos e, apl_clientes c where e.clie_id = c.id " + "  and e.cidade_id = '" + cityId + "'" + companyFilter;
				Cursor cursor = AppDatabase.database.rawQuery(sql, (String[])null);
				int idColumn = cursor.getColumnIndex("id");
				int nameColumn = cursor.getColumnIndex("descricao");
				int overdueColumn = cursor.getColumnIndex("atraso");
				int invoiceColumn = cursor.getColumnIndex("nfrescount");
				int pendingColumn = cursor.getColumnIndex("pedpendcount");
				boolean hasRow = cursor.moveToFirst();
				new ClientVisit();
				// Rows are cleared only once the cursor is open, so the result fully replaces the
				// previous list.
				adapter.clear();

				for(; hasRow; hasRow = cursor.moveToNext()) {
					CheckRow row;
					(row = new CheckRow()).tag = cursor.getString(idColumn);
					row.texts.add(cursor.getString(nameColumn));
					// Icon order per row is: visit status, overdue, optional invoice, pending. A
					// -1 placeholder holds a slot when its condition is false, keeping columns
					// aligned across rows.
					ClientVisit.loadVisitStatus(row.images, cursor.getString(idColumn), true);
					if (AppUtils.parseDouble(cursor.getString(overdueColumn)) > 0.0D) {
						row.images.add(DrawableResIds.alert);
					} else {
						row.images.add(-1);
					}

					// The invoice icon exists only when the invoice clause is non-empty; otherwise
					// invoiceColumn may be -1 and is never read.
					if (!invoiceClause.equals("")) {
						if (AppUtils.parseDouble(cursor.getString(invoiceColumn)) > 0.0D) {
							row.images.add(DrawableResIds.hand_pos);
						} else {
							row.images.add(DrawableResIds.hand_neg);
						}
					}

					if (AppUtils.parseDouble(cursor.getString(pendingColumn)) > 0.0D) {
						row.images.add(DrawableResIds.excla_yello);
					} else {
						row.images.add(-1);
					}

					adapter.rows.add(row);
				}

				cursor.close();
				adapter.sort();
				adapter.notifyDataSetChanged();
				// pendingFilter suppresses the count toast for one reload and is then reset.
				if (!this.pedido.pendingFilter.equals("")) {
					this.pedido.pendingFilter = "";
				} else {
					// The count shown comes from the list's items collection.
					Toast.makeText(frm_Pedido.context, AppUtils.intToString(frm_Pedido.clientList.items.size()) + " Cliente (s)", Toast.LENGTH_SHORT).show();
				}
			}

			FComboBox bairroCombo = this.pedido.neighborhoodCombo;
			new AddressTable();
			// The neighborhood combo is refilled for the new city whether or not the client list
			// was reloaded above.
			bairroCombo.setAdapter(AddressTable.loadBairros(cityId, frm_Pedido.context));
			// The order list is cleared because it belonged to the previously selected context.
			frm_Pedido.orderList.clearItems();
			frm_Pedido.initialSearch = cityId;
			frm_Pedido.initialRoute = "";
			frm_Pedido.initialRep = "";
			if (!this.pedido.pendingRoute.equals("")) {
				// Restores the saved neighborhood and consumes pendingRoute. pendingRep is
				// deliberately left set here, because the neighborhood listener consumes it after
				// its own reload.
				this.pedido.neighborhoodCombo.selectByValue(this.pedido.pendingRoute);
				this.pedido.pendingRoute = "";
			} else if (!this.pedido.pendingRep.equals("")) {
				// Without a pending route, the pending representative is selected in the list just
				// loaded and then cleared.
				frm_Pedido.clientList.selectByKey(this.pedido.pendingRep);
				this.pedido.pendingRep = "";
			}

			this.pedido.extPanel.applyColor(frm_Pedido.clientList);
			// Colors and scroll position are reset after each city change.
			frm_Pedido.clientList.setSelectionFromTop(0, 0);
		} else {
			this.pedido.neighborhoodCombo.clearItems();
			frm_Pedido.initialSearch = "";
			frm_Pedido.initialRoute = "";
			frm_Pedido.initialRep = "";
		}

	}

	public final void onNothingSelected(AdapterView parent) {
	}
}
