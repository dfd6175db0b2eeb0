/*
 * Shows the detail of a tapped pending order. The row's tag gives the order id, and the order
 * header is loaded by it. Its fields, looked-up descriptions and formatted totals fill the owner's
 * detail views, and weight totals are added when showWeight is "S". Each item of the order, read
 * by id, becomes a text row with product, quantity, price, line total, invoiced quantity and
 * delivery date. Finally the order list and main layout are hidden and the detail layout becomes
 * the activity's content.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;
import android.widget.AdapterView;

import dranoNia.FullSFA.EspSFA.Forms.Obr.pnl_ExtPedPendLib;

final class PedPendItemClick implements AdapterView.OnItemClickListener {
	final PendingOrderView owner;

	PedPendItemClick(PendingOrderView o) {
		this.owner = o;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		// The position indexes orderList.items directly, so those items must be in the order the
		// list displays.
		String orderId = ((dranoNia.FullSFA.GerSFA.CheckRow) this.owner.orderList.items.get(position)).tag.toString();
		dranoNia.FullSFA.data.PedidoPendenteTable order = new dranoNia.FullSFA.data.PedidoPendenteTable();
		order.loadByKey(orderId);
		this.owner.numberValue.setText(order.numero.getValue());
		this.owner.issueDateValue.setText(order.dtemis.getFormattedDate());
		// The representative is looked up only when flagEnabled is set; otherwise repValue
		// is left unchanged.
		if (dranoNia.FullSFA.data.AppConfig.flagEnabled) {
			dranoNia.FullSFA.data.RepTable rep = new dranoNia.FullSFA.data.RepTable();
			this.owner.repValue.setText(rep.getDescriptionById(order.repId.getValue()));
		}
		dranoNia.FullSFA.data.PaymentCondition paymentTerm = new dranoNia.FullSFA.data.PaymentCondition();
		this.owner.paymentTermsValue.setText(paymentTerm.getDescriptionById(order.condpgId.getValue()));
		dranoNia.FullSFA.data.SituacaoPedidoTable status = new dranoNia.FullSFA.data.SituacaoPedidoTable();
		this.owner.statusValue.setText(status.getDescricaoSituacao(order.situacao.getValue()));
		this.owner.deliveryDateValue.setText(order.dtentrega.getFormattedDate());
		// Values
		this.owner.detailTotalOrderedValue.setText(dranoNia.FullSFA.GerSFA.AppUtils.formatDouble(order.vlrtotal.getDouble(), "C"));
		this.owner.detailTotalInvoicedValue.setText(dranoNia.FullSFA.GerSFA.AppUtils.formatDouble(order.vlrfat.getDouble(), "C"));
		if (dranoNia.FullSFA.data.AplConfig.showWeight.equals("S")) {
			// The result is read as ordered weight at index 0 and invoiced weight at index 1.
			double[] weight = dranoNia.FullSFA.data.PedidoPendenteTable.weightTotals(orderId);
			this.owner.detailWeightOrderedValue.setText(dranoNia.FullSFA.GerSFA.AppUtils.formatNumber(weight[0]));
			this.owner.detailWeightInvoicedValue.setText(dranoNia.FullSFA.GerSFA.AppUtils.formatNumber(weight[1]));
		}
		this.owner.itemsTotalOrderedValue.setText(dranoNia.FullSFA.GerSFA.AppUtils.formatDouble(order.vlrtotal.getDouble(), "C"));
		this.owner.itemsTotalInvoicedValue.setText(dranoNia.FullSFA.GerSFA.AppUtils.formatDouble(order.vlrfat.getDouble(), "C"));
		this.owner.obsValue.setText(order.obs.getValue());
		dranoNia.FullSFA.data.ProductTable pr = new dranoNia.FullSFA.data.ProductTable();
		dranoNia.FullSFA.data.PedidoPendenteItemTable ef = new dranoNia.FullSFA.data.PedidoPendenteItemTable();
		// Single quotes in the id are doubled so the id stays one SQL string literal; for example,
		// O'1 becomes 'O''1'.
		ef.openWhereOrdered("ped_id = '" + orderId.replace("'", "''") + "'", "id");
		// The list is cleared first, so no rows from a previously shown order remain.
		this.owner.itemsList.sortableItems.clear();
		while (ef.found) {
			dranoNia.FullSFA.GerSFA.TextRow row = new dranoNia.FullSFA.GerSFA.TextRow();
			row.tag = ef.prodId.getValue();
			// When the product is not found, the row shows its raw id instead of a description.
			if (pr.loadByKey(ef.prodId.getValue())) {
				row.items.add(pr.descriptionField.getValue());
			} else {
				row.items.add("prod_id - " + ef.prodId.getValue());
			}
			row.items.add(dranoNia.FullSFA.GerSFA.AppUtils.formatNumber(ef.qtde.getDouble()));
			row.items.add("x");
			row.items.add("R$ " + dranoNia.FullSFA.GerSFA.AppUtils.formatDouble(ef.preco.getDouble(), "N2"));
			row.items.add("=");
			// The line total is computed here as quantity times price; for example, 3 x 2.5 gives
			// 7.5 before N2 formatting.
			row.items.add("R$ " + dranoNia.FullSFA.GerSFA.AppUtils.formatDouble(ef.qtde.getDouble() * ef.preco.getDouble(),
					"N2"));
			row.items.add("Qtd Fat: " + dranoNia.FullSFA.GerSFA.AppUtils.formatNumber(ef.qtdeatend.getDouble()));
			row.items.add("Dt Entr: " + ef.dtentre.getFormattedDate());
			pnl_ExtPedPendLib extension = this.owner.extensionPanel;
			this.owner.itemsList.sortableItems.add(row);
			ef.moveNextLoad();
		}
		// The cursor is released once found turns false and the loop ends.
		ef.releaseCursor();
		// Setting the adapter again makes the list show the rebuilt rows.
		this.owner.itemsList.setAdapter(this.owner.itemsList.listAdapter);
		pnl_ExtPedPendLib extension = this.owner.extensionPanel;
		this.owner.orderList.setVisibility(View.INVISIBLE);
		this.owner.mainLayout.setVisibility(View.INVISIBLE);
		this.owner.detailLayout.setVisibility(View.VISIBLE);
		frm_PedPendForms.instance.setContentView(this.owner.detailLayout);
	}
}
