package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;
import android.widget.AdapterView;

import dranoNia.FullSFA.EspSFA.Forms.Obr.pnl_ExtPedPendLib;

/**
 * Opens the detail view for the tapped pending order. It fills the header fields and one row per
 * order item, then replaces the activity content with the detail layout.
 */
final class PedPendItemClick implements AdapterView.OnItemClickListener {
	final PendingOrderView owner;

	PedPendItemClick(PendingOrderView o) {
		this.owner = o;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		// The row key holds the order id, and position indexes orderList.items, so the items must
		// stay in the same order as the displayed rows.
		String orderId = ((dranoNia.FullSFA.GerSFA.IconRow) this.owner.orderList.items.get(position)).key.toString();
		dranoNia.FullSFA.data.tables.PendingOrder order = new dranoNia.FullSFA.data.tables.PendingOrder();
		order.load(orderId);
		this.owner.numberValue.setText(order.number.getString());
		this.owner.issueDateValue.setText(order.issueDate.getDateString());
		// The representative is looked up only when flagEnabled is set; otherwise repValue
		// is left unchanged.
		if (dranoNia.FullSFA.data.AppConfig.flagEnabled) {
			dranoNia.FullSFA.data.tables.Representative rep = new dranoNia.FullSFA.data.tables.Representative();
			this.owner.repValue.setText(rep.getDescription(order.repId.getString()));
		}
		dranoNia.FullSFA.data.tables.PaymentTerm paymentTerm = new dranoNia.FullSFA.data.tables.PaymentTerm();
		this.owner.paymentTermsValue.setText(paymentTerm.getDescription(order.paymentTermId.getString()));
		dranoNia.FullSFA.data.tables.OrderStatus status = new dranoNia.FullSFA.data.tables.OrderStatus();
		this.owner.statusValue.setText(status.getDescription(order.statusId.getString()));
		this.owner.deliveryDateValue.setText(order.deliveryDate.getDateString());
		// Values
		this.owner.detailTotalOrderedValue.setText(dranoNia.FullSFA.GerSFA.AppUtils.formatDouble(order.totalOrdered.getDouble(), "C"));
		this.owner.detailTotalInvoicedValue.setText(dranoNia.FullSFA.GerSFA.AppUtils.formatDouble(order.totalInvoiced.getDouble(), "C"));
		// Weights are shown only when showWeight is "S". Index 0 is the ordered weight and index 1
		// the invoiced weight.
		if (dranoNia.FullSFA.data.AplConfig.showWeight.equals("S")) {
			double[] weight = dranoNia.FullSFA.data.tables.PendingOrder.getWeights(orderId);
			this.owner.detailWeightOrderedValue.setText(dranoNia.FullSFA.GerSFA.AppUtils.formatNumber(weight[0]));
			this.owner.detailWeightInvoicedValue.setText(dranoNia.FullSFA.GerSFA.AppUtils.formatNumber(weight[1]));
		}
		this.owner.itemsTotalOrderedValue.setText(dranoNia.FullSFA.GerSFA.AppUtils.formatDouble(order.totalOrdered.getDouble(), "C"));
		this.owner.itemsTotalInvoicedValue.setText(dranoNia.FullSFA.GerSFA.AppUtils.formatDouble(order.totalInvoiced.getDouble(), "C"));
		this.owner.obsValue.setText(order.notes.getString());
		dranoNia.FullSFA.data.tables.Product pr = new dranoNia.FullSFA.data.tables.Product();
		dranoNia.FullSFA.data.tables.PendingOrderItem ef = new dranoNia.FullSFA.data.tables.PendingOrderItem();
		// Quotes in the id are doubled to keep it inside the SQL literal, so O'1 becomes O''1.
		// Items come back ordered by id.
		ef.open("ped_id = '" + orderId.replace("'", "''") + "'", "id");
		// Rows from a previously opened order are cleared before the new items are added.
		this.owner.itemsLayout.items.clear();
		while (ef.hasData) {
			dranoNia.FullSFA.GerSFA.DetailRow row = new dranoNia.FullSFA.GerSFA.DetailRow();
			row.key = ef.productId.getString();
			if (pr.find(ef.productId.getString())) {
				row.texts.add(pr.description.getString());
			} else {
				// When the product is not found, the raw product id is shown in its place.
				row.texts.add("prod_id - " + ef.productId.getString());
			}
			row.texts.add(dranoNia.FullSFA.GerSFA.AppUtils.formatNumber(ef.quantity.getDouble()));
			row.texts.add("x");
			row.texts.add("R$ " + dranoNia.FullSFA.GerSFA.AppUtils.formatDouble(ef.price.getDouble(), "N2"));
			row.texts.add("=");
			// The line total is computed here, for example 3 × 2.50 = 7.50.
			row.texts.add("R$ " + dranoNia.FullSFA.GerSFA.AppUtils.formatDouble(ef.quantity.getDouble() * ef.price.getDouble(),
					"N2"));
			row.texts.add("Qtd Fat: " + dranoNia.FullSFA.GerSFA.AppUtils.formatNumber(ef.invoicedQuantity.getDouble()));
			row.texts.add("Dt Entr: " + ef.deliveryDate.getDateString());
			pnl_ExtPedPendLib extension = this.owner.extensionPanel;
			this.owner.itemsLayout.items.add(row);
			ef.next();
		}
		ef.close();
		// Setting the adapter again makes the list show the rebuilt rows.
		this.owner.itemsLayout.setAdapter(this.owner.itemsLayout.adapter);
		pnl_ExtPedPendLib extension = this.owner.extensionPanel;
		this.owner.orderList.setVisibility(View.INVISIBLE);
		this.owner.mainLayout.setVisibility(View.INVISIBLE);
		this.owner.detailLayout.setVisibility(View.VISIBLE);
		frm_PedPendForms.instance.setContentView(this.owner.detailLayout);
	}
}
