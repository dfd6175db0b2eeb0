/*
 * Handles a choice in the neighborhood combo of the order screen by reloading the shared client
 * list. It queries the distinct clients that have an address in the selected city and
 * neighborhood, optionally limited to the current company. Each client becomes one row holding its
 * name and a fixed sequence of status icons, and the list is then sorted and redrawn. Afterwards
 * the neighborhood is recorded as the screen's initial route, and a pending representative key is
 * consumed. The city combo is expected to hold a selection whenever a neighborhood is chosen.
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
import dranoNia.FullSFA.data.AplConfig;
import dranoNia.FullSFA.data.AppConfig;
import dranoNia.FullSFA.data.ClientQuery;
import dranoNia.FullSFA.data.ClientVisit;

import java.text.SimpleDateFormat;
import java.util.Date;

final class BairroSelectedListener implements AdapterView.OnItemSelectedListener {
	final frm_Pedido pedido;

    BairroSelectedListener(frm_Pedido pedido) {
        this.pedido = pedido;
    }

	public final void onItemSelected(AdapterView parent, View view, int position, long id) {
		// Without a neighborhood selection nothing happens, and the current list is left as it is.
		if (this.pedido.neighborhoodCombo.hasSelection()) {
			String bairro = this.pedido.neighborhoodCombo.getSelectedValue();
			String cityId = this.pedido.cityCombo.getSelectedValue();
			new ClientQuery();
			CheckListAdapter adapter = frm_Pedido.clientList.adapter;
			// Sort mode "N" reads c.nomfant instead, but both are aliased to descricao, so the
			// name lookup below works in either mode.
			boolean byTradeName = this.pedido.sortMode.equals("N");
			Context context = frm_Pedido.context;
			adapter.searchText = "";
			// Dates are compared as strings, and zero-padded yyyy-MM-dd text sorts in date order,
			// so atraso counts titles whose due date is before today.
			String today = (new SimpleDateFormat("yyyy-MM-dd")).format(new Date());
			// The invoice clause can be empty, and then the invoice icon is left out of every row
			// (see the check in the loop).
			String invoiceClause = ClientQuery.recentInvoiceClause();
			String extraColumns = invoiceClause + ClientQuery.pendingOrdersClause();
			// With company filtering on, clients with a null or empty empresa are kept as well as
			// those matching companyCode.
			String companyFilter = AplConfig.filterByCompany ? " and (ifnull(c.empresa,'') = '' or c.empresa = '" + AppConfig.companyCode + "')" : "";
			// Single quotes in the neighborhood are doubled, so a'b becomes a''b. DISTINCT
			// collapses a client with several addresses in the same neighborhood into one row.
			String sql = "select distinct c." + (byTradeName ? "nomfant" : "descricao") + " descricao, c.id id," + "(select count(*) from apl_titulos t " + " where t.clie_id = c.id " + "   and t.dtvcto < '" + today + "') atraso" + extraColumns + "  from apl_enderecos e, apl_clientes c where e.clie_id = c.id " + "  and e.cidade_id = '" + cityId + "'" + "   and e.bairro = '" + bairro.replace("'", "''") + "'" + companyFilter;
			Cursor cursor = AppDatabase.database.rawQuery(sql, (String[])null);
			int idColumn = cursor.getColumnIndex("id");
			int nameColumn = cursor.getColumnIndex("descricao");
			int overdueColumn = cursor.getColumnIndex("atraso");
			// getColumnIndex gives -1 when the column is absent; this index is only read when
			// invoiceClause is non-empty.
			int invoiceColumn = cursor.getColumnIndex("nfrescount");
			int pendingColumn = cursor.getColumnIndex("pedpendcount");
			boolean hasRow = cursor.moveToFirst();
			new ClientVisit();
			// The old rows are cleared only after the query has run, so the new result replaces
			// them completely.
			adapter.clear();

			for(; hasRow; hasRow = cursor.moveToNext()) {
				CheckRow row;
				(row = new CheckRow()).tag = cursor.getString(idColumn);
				row.texts.add(cursor.getString(nameColumn));
				// Visit-status images come first, then the overdue icon, the optional invoice icon
				// and the pending icon. A -1 placeholder keeps each icon in the same slot on every
				// row.
				ClientVisit.loadVisitStatus(row.images, cursor.getString(idColumn), true);
				// The count arrives as text; any value above zero means at least one overdue
				// title.
				if (AppUtils.parseDouble(cursor.getString(overdueColumn)) > 0.0D) {
					row.images.add(DrawableResIds.alert);
				} else {
					row.images.add(-1);
				}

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
			// Sorting happens once, after every row is added, and only then is the view notified.
			adapter.sort();
			adapter.notifyDataSetChanged();
			// pendingFilter suppresses the count toast for this one reload and is then reset.
			if (!this.pedido.pendingFilter.equals("")) {
				this.pedido.pendingFilter = "";
			} else {
				Toast.makeText(frm_Pedido.context, AppUtils.intToString(frm_Pedido.clientList.getAdapter().getCount()) + " Cliente (s)", Toast.LENGTH_SHORT).show();
			}

			// The neighborhood becomes the initial route and the initial representative is
			// cleared, so the screen's saved position reflects this filter.
			frm_Pedido.initialRoute = bairro;
			frm_Pedido.initialRep = "";
			if (!this.pedido.pendingRep.equals("")) {
				// A pending representative key chosen before the reload is selected now that its
				// row exists, and is then cleared so it applies only once.
				frm_Pedido.clientList.selectByKey(this.pedido.pendingRep);
				this.pedido.pendingRep = "";
			}

			this.pedido.extPanel.applyColor(frm_Pedido.clientList);
			// Scrolls back to the first row after each reload.
			frm_Pedido.clientList.setSelectionFromTop(0, 0);
		}
	}

	public final void onNothingSelected(AdapterView parent) {
	}
}
