/*
 * Runs a client search from the search box. An empty box clears the client list and resets the
 * filter combo. Otherwise it loads clients whose nomfant, descricao, cnpj or codigo match the
 * uppercased text. Each row shows text built from the matching fields and status icons for overdue
 * titles, recent invoices and pending orders. After sorting, it hides the form's panels, clears
 * the order list, hides the keyboard, stores the search as the initial filter state and applies a
 * pending representative once.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;

final class SearchClick implements View.OnClickListener {
	final frm_Pedido form;

	SearchClick(frm_Pedido o) {
		this.form = o;
	}

	@Override
	public final void onClick(View v) {
		// The test trims first, so a box holding only spaces counts as empty.
		if (form.searchBox.getTextValue().trim().replace("'", "''").equals("")) {
			frm_Pedido.clientList.adapter.clear();
			frm_Pedido.clientList.adapter.notifyDataSetChanged();
			form.filterCombo.setSelection(0);
		} else {
			new dranoNia.FullSFA.data.ClientQuery();
			dranoNia.FullSFA.GerSFA.CheckListAdapter adp = frm_Pedido.clientList.adapter;
			boolean isNomeFantasia = form.sortMode.equals("N");
			String pesq = form.searchBox.getTextValue().trim();
			// The term is uppercased and wrapped in % for LIKE, so "ab" becomes %AB%. The same
			// term fills every placeholder.
			String likeTerm = "%" + form.searchBox.getTextValue().trim().toUpperCase() + "%";
			Context context = frm_Pedido.context;

			SimpleDateFormat df;
			df = new SimpleDateFormat("yyyy-MM-dd");
			// lDt is today's date as yyyy-MM-dd and is written into the SQL. The atraso subquery
			// counts titles due before today, compared as text, which sorts correctly in this
			// format.
			String lDt = df.format(new Date());
			// recentInvoiceClause adds an nfrescount column or nothing. Whether it is empty
			// decides below if the invoice icon is added.
			String invoiceColumn = dranoNia.FullSFA.data.ClientQuery.recentInvoiceClause();
			adp.clear();
			adp.searchText = pesq;
			String lSql = "select c.nomfant, c.descricao, c.id id, c.cnpj, c.codigo, c.tipo,"
					+ "(select count(*) from apl_titulos t  where t.clie_id = c.id    and t.dtvcto < '"
					+ lDt
					+ "') atraso"
					+ invoiceColumn
					+ dranoNia.FullSFA.data.ClientQuery.pendingOrdersClause()
					+ "  from apl_clientes c where (c.nomfant like ?"
					+ "    or c.descricao like ?"
					+ "    or c.cnpj like ?"
					+ "    or c.codigo like ?"
					+ ")"
					+ (dranoNia.FullSFA.data.AplConfig.filterByCompany ? " and (ifnull(c.empresa,'') = '"
							+ "' or c.empresa = ?)"
							: "");
			// The arguments must match the placeholders in order: four LIKE terms, plus the
			// company code only with filterByCompany.
			String[] lArgs = dranoNia.FullSFA.data.AplConfig.filterByCompany
					? new String[] { likeTerm, likeTerm, likeTerm, likeTerm,
							String.valueOf(dranoNia.FullSFA.data.AppConfig.companyCode) }
					: new String[] { likeTerm, likeTerm, likeTerm, likeTerm };
			Cursor cursor = dranoNia.FullSFA.GerSFA.AppDatabase.database.rawQuery(lSql,
					lArgs);
			int colId = cursor.getColumnIndex("id");
			int colNomFant = cursor.getColumnIndex("nomfant");
			int colDescricao = cursor.getColumnIndex("descricao");
			int colCNPJ = cursor.getColumnIndex("cnpj");
			int colCodigo = cursor.getColumnIndex("codigo");
			int colTipo = cursor.getColumnIndex("tipo");
			int irc_atraso = cursor.getColumnIndex("atraso");
			// getColumnIndex returns -1 when nfrescount was not queried. That index is read only
			// when invoiceColumn is not empty.
			int irc_nfrescount = cursor.getColumnIndex("nfrescount");
			int irc_pedpendcount = cursor.getColumnIndex("pedpendcount");
			boolean next = cursor.moveToFirst();
			String texto = "";
			String tcpf = "";
			new dranoNia.FullSFA.data.ClientVisit();
			String pesqUp = pesq.toUpperCase();

			while (next) {
				// With sortMode N, nomfant leads. descricao is appended in parentheses when it
				// contains the search and is not already in the text.
				if (isNomeFantasia) {
					texto = "";
					if (cursor.getString(colNomFant) != null) {
						texto = cursor.getString(colNomFant);
					}
					if (cursor.getString(colDescricao).toUpperCase()
							.indexOf(pesqUp) >= 0) {
						if (texto.indexOf(cursor.getString(colDescricao)) == -1) {
							texto = texto + "\n("
									+ cursor.getString(colDescricao) + ")";
						}
					}
				}
				// Otherwise descricao leads, and nomfant is appended under the same rule when it
				// is present.
				if (!isNomeFantasia) {
					texto = cursor.getString(colDescricao);
					if (cursor.getString(colNomFant) != null) {
						if (cursor.getString(colNomFant).toUpperCase()
								.indexOf(pesqUp) >= 0) {
							if (texto.indexOf(cursor.getString(colNomFant)) == -1) {
								texto = texto + "\n("
										+ cursor.getString(colNomFant) + ")";
							}
						}
					}
				}
				// Code and CNPJ lines are added only when they themselves contain the search.
				if (cursor.getString(colCodigo) != null) {
					if (cursor.getString(colCodigo).toUpperCase()
							.indexOf(pesqUp) >= 0) {
						texto = texto + "\nCódigo=" + cursor.getString(colCodigo);
					}
				}
				if (cursor.getString(colCNPJ).indexOf(pesqUp) >= 0) {
					// tipo F labels the number as CPF; any other tipo labels it CNPJ.
					if (cursor.getString(colTipo).equals("F"))
						tcpf = "CPF=";
					else
						tcpf = "CNPJ=";
					texto = texto + "\n" + tcpf + cursor.getString(colCNPJ);
				}
				dranoNia.FullSFA.GerSFA.CheckRow ef;
				ef = new dranoNia.FullSFA.GerSFA.CheckRow();
				ef.tag = cursor.getString(colId);
				ef.texts.add(texto);
				// Icons are appended in a fixed order: visit status, then the overdue alert or -1,
				// then the invoice hand (only when that column exists), then the pending-order
				// mark or -1. The -1 keeps later slots in place.
				dranoNia.FullSFA.data.ClientVisit.loadVisitStatus(ef.images, cursor.getString(colId), true);
				if (dranoNia.FullSFA.GerSFA.AppUtils.parseDouble(cursor.getString(irc_atraso)) > 0) {
					ef.images.add(Integer.valueOf(dranoNia.FullSFA.DrawableResIds.alert));
				} else {
					ef.images.add(Integer.valueOf(-1));
				}
				if (!invoiceColumn.equals("")) {
					if (dranoNia.FullSFA.GerSFA.AppUtils.parseDouble(cursor
							.getString(irc_nfrescount)) > 0) {
						ef.images.add(Integer.valueOf(dranoNia.FullSFA.DrawableResIds.hand_pos));
					} else {
						ef.images.add(Integer.valueOf(dranoNia.FullSFA.DrawableResIds.hand_neg));
					}
				}
				if (dranoNia.FullSFA.GerSFA.AppUtils.parseDouble(cursor
						.getString(irc_pedpendcount)) > 0) {
					ef.images.add(Integer.valueOf(dranoNia.FullSFA.DrawableResIds.excla_yello));
				} else {
					ef.images.add(Integer.valueOf(-1));
				}

				adp.rows.add(ef);
				next = cursor.moveToNext();
			}
			cursor.close();
			// Rows are sorted before the adapter is notified, so the list shows them sorted.
			adp.sort();
			adp.notifyDataSetChanged();
			// A non-empty pendingFilter suppresses the count toast and the scroll once, and is
			// cleared.
			boolean keepScroll = !form.pendingFilter.equals("") || !form.pendingRep.equals("");
			if (!form.pendingFilter.equals("")) {
				form.pendingFilter = "";
			} else {
				// Without pendingFilter, the list scrolls to the top and a toast shows the row
				// count, for example "12 Cliente (s)".
				frm_Pedido.clientList.setSelectionFromTop(0, 0);
				Toast.makeText(
						frm_Pedido.context,
						""
								+ dranoNia.FullSFA.GerSFA.AppUtils.intToString(frm_Pedido.clientList
										.getAdapter().getCount()) + " Cliente (s)",
						Toast.LENGTH_SHORT).show();
			}
			frm_Pedido.orderList.clearItems();
			form.filterCombo.setSelection(0);
			form.cityPanel.setVisibility(View.INVISIBLE);
			form.inactivePanel.setVisibility(View.INVISIBLE);
			form.routePanel.setVisibility(View.INVISIBLE);
			form.repPanel.setVisibility(View.INVISIBLE);
			form.distancePanel.setVisibility(View.INVISIBLE);
			frm_Pedido.orderList.clearItems();
			// Once the search and route panels are hidden, the controls are laid out again with
			// 40.
			form.layoutControls(40);

			InputMethodManager parent = (InputMethodManager) frm_Pedido.context
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			parent.hideSoftInputFromWindow(form.searchBox.getWindowToken(),
					0);
			// The search is recorded as a PESQ filter with its text, and the route and rep state
			// are cleared.
			frm_Pedido.initialFilter = "PESQ";
			frm_Pedido.initialSearch = form.searchBox.getTextValue();
			frm_Pedido.initialRoute = "";
			frm_Pedido.initialRep = "";
			// pendingRep is applied once, after the list is rebuilt.
			if (!form.pendingRep.equals("")) {
				frm_Pedido.clientList.selectByKey(form.pendingRep);
				form.pendingRep = "";
			}
			// Colors are applied after the pending selection is set, so they reflect the final
			// list state.
			form.extPanel
					.applyColor(frm_Pedido.clientList);
			if (!keepScroll) {
				frm_Pedido.clientList.setSelectionFromTop(0, 0);
			}
		}
	}
}
