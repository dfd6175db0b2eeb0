/*
 * Handles a tap on a customer row in the unsent-orders screen and lists that customer's orders. It
 * stores the tapped row's tag as the customer code on the shared static pedidoView and refreshes
 * the holder's summary. It then swaps the main layout for the detail layout and queries Pedido for
 * that customer, ordered by id. The detail list is rebuilt with one row per order, showing balance
 * and send-status icons when configured.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;
import android.widget.AdapterView;

import dranoNia.FullSFA.GerSFA.AppUtils;
import dranoNia.FullSFA.GerSFA.CheckRow;
import dranoNia.FullSFA.DrawableResIds;
import dranoNia.FullSFA.data.AppConfig;
import dranoNia.FullSFA.data.AplConfig;
import dranoNia.FullSFA.data.Pedido;

final class ClienteItemClickListener implements AdapterView.OnItemClickListener
{
	ClienteItemClickListener(frm_PedNaoEnv holder)
	{
		super();
		this.holder = holder;
	}

	public void onItemClick(AdapterView parent, View view, int position, long id)
	{
		// The row's tag is used as the customer code, and the query below reads it back from the
		// shared pedidoView.
		frm_PedNEnvForms.pedidoView.customerCode = ((CheckRow) holder.orderList.items.get(position)).tag.toString();
		holder.updateSummary();
		frm_PedNEnvForms.naoEnvPanel.mainLayout.setVisibility(View.INVISIBLE);
		frm_PedNEnvForms.naoEnvPanel.detailLayout.setVisibility(View.VISIBLE);
		frm_PedNEnvForms.pedidoView.form.setContentView(holder.detailLayout);
		Pedido pedido = new Pedido();
		// Restrict to the selected representative unless "TODOS" is chosen
		String repFilter = "";
		// The representative filter also depends on AppConfig.flagEnabled. When that flag is off,
		// every order of the customer is listed whatever the combo shows.
		if((AppConfig.flagEnabled) && (holder.repCombo.hasSelection()) && (!holder.repCombo.getSelectedValue().equals("TODOS"))) {
			repFilter = " and rep_id = \'" + holder.repCombo.getSelectedValue() + "\'";
		}
		pedido.openOrdered("clie_id = \'" + frm_PedNEnvForms.pedidoView.customerCode + "\'" + repFilter, "id");
		// Rows from a previously tapped customer are cleared so the list holds only this query's
		// orders.
		holder.detailList.items.clear();
		// The third semicolon-separated field controls the balance icon, and balanceFlags must
		// hold at least three fields. The -1 limit keeps trailing empty fields, so "S;N;" still
		// splits into three.
		boolean showBalance = AplConfig.balanceFlags.split(";", -1)[2].equals("S");
		while(pedido.found) {
			CheckRow row = new CheckRow();
			row.tag = pedido.pedidoId.readColumn();
			row.texts.add("Pedido: " + pedido.orderNumber.readColumn());
			row.texts.add("Dt: " + pedido.date.readFormattedDate());
			row.texts.add("R$" + AppUtils.formatDouble(pedido.total.readDouble(), "N2"));
			if(showBalance) {
				// Icon choice: a negative orderValue gives saldo_neg. Otherwise a positive
				// orderValue or forecastValue gives saldo_pos, and anything else gives nulo. For
				// example, orderValue 0 with forecastValue 10 gives saldo_pos.
				if(pedido.orderValue.readDouble() < 0) {
					row.images.add(Integer.valueOf(DrawableResIds.saldo_neg));
				}
				else if((pedido.orderValue.readDouble() > 0) || (pedido.forecastValue.readDouble() > 0)) {
					row.images.add(Integer.valueOf(DrawableResIds.saldo_pos));
				}
				else {
					row.images.add(Integer.valueOf(DrawableResIds.nulo));
				}
			}

			// The first field of exibSelEnvPed decides whether each row also gets a sent or
			// not-sent icon, chosen by sendStatus being "S".
			if(AplConfig.exibSelEnvPed.split(";", -1)[0].equals("S")) {
				if(pedido.sendStatus.readColumn().equals("S")) {
					row.images.add(Integer.valueOf(DrawableResIds.ped_env_s));
				}
				else {
					row.images.add(Integer.valueOf(DrawableResIds.ped_env_n));
				}
			}

			// The row is already filled before the cursor moves, so advancing first does not
			// change what it holds. The loop ends once found turns false.
			pedido.moveNext();
			holder.detailList.items.add(row);
		}

		// The adapter is reassigned so the list redraws from the rebuilt items.
		holder.detailList.setAdapter(holder.detailList.adapter);
		pedido.releaseCursor();
	}

	final frm_PedNaoEnv holder;

}
