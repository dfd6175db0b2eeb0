package dranoNia.FullSFA.FullSFA.Forms;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import dranoNia.FullSFA.EspSFA.Forms.Obr.pnl_ExtPedEnvCliLib;
import dranoNia.FullSFA.GerSFA.AppUtils;
import dranoNia.FullSFA.GerSFA.CheckRow;
import dranoNia.FullSFA.GerSFA.ScreenScale;
import dranoNia.FullSFA.data.AppConfig;
import dranoNia.FullSFA.data.AplConfig;
import dranoNia.FullSFA.data.CarrierTable2;
import dranoNia.FullSFA.data.ClientQuery;
import dranoNia.FullSFA.data.OrderItemTable;
import dranoNia.FullSFA.data.OrderTypeTable;
import dranoNia.FullSFA.data.PaymentCondition;
import dranoNia.FullSFA.data.PaymentFormTable;
import dranoNia.FullSFA.data.PedidoTable;
import dranoNia.FullSFA.data.RepTable;

/**
 * Opens the detail of the tapped order. It loads PedidoTable by the row's tag and stacks the
 * header rows down one column. It then lays out and fills the totals panel and switches the view.
 */
final class PedidoItemClickListener implements AdapterView.OnItemClickListener {
    PedidoItemClickListener(OrderDetailForm holder) {
        this.holder = holder;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
        // ObservacaoClickListener reads this index later, so it must be set here for the notes to
        // match the tapped order.
        this.holder.listHolder.adapter.selectedIndex = position;
        String tag = ((CheckRow) this.holder.listHolder.rows.get(position)).tag.toString();
        OrderDetailForm parentOrderDetailForm2 = this.holder;
        parentOrderDetailForm2.listLayout.setVisibility(View.INVISIBLE);
        parentOrderDetailForm2.shpTabHost.setVisibility(View.VISIBLE);
        parentOrderDetailForm2.viewSwitcher.setContentView(parentOrderDetailForm2.shpTabHost);

        PedidoTable pedidoTable = new PedidoTable();
        pedidoTable.loadByKey(tag);
        // Vertical position in layout units. The representative row is 36 tall at 73, so the next
        // row starts at 111. Every later row is 28 tall and advances 30, leaving a 2-unit gap.
        int currentY = 73;
        parentOrderDetailForm2.orderNumberText.setText(pedidoTable.orderNumber.getString());
        parentOrderDetailForm2.issueDateText.setText(pedidoTable.issueDate.toDateString());
        // The representative row appears only when AppConfig.flagEnabled is set. Otherwise the
        // order type row takes its place at 73.
        if (AppConfig.flagEnabled) {
            parentOrderDetailForm2.repValue.setText(new RepTable().getNameById(pedidoTable.representativeId.getString()));
            parentOrderDetailForm2.repLabel.setVisibility(View.VISIBLE);
            parentOrderDetailForm2.repValue.setVisibility(View.VISIBLE);
            parentOrderDetailForm2.repLabel.setLayoutParams(ScreenScale.absoluteParams(80, 36, 0, 73));
            parentOrderDetailForm2.repValue.setLayoutParams(ScreenScale.absoluteParams(240, 36, 80, 73));
            currentY = 111;
        } else {
            parentOrderDetailForm2.repLabel.setVisibility(View.INVISIBLE);
            parentOrderDetailForm2.repValue.setVisibility(View.INVISIBLE);
        }
        // Every optional row follows this pattern. When shown, it is placed at currentY and
        // currentY moves down 30. When hidden, currentY stays put, so the rows below close the
        // gap.
        if (AplConfig.showOrderType.equals("S")) {
            parentOrderDetailForm2.orderTypeValue.setText(new RepTable().getNameById(pedidoTable.orderTypeId.getString()));
            parentOrderDetailForm2.orderTypeLabel.setVisibility(View.VISIBLE);
            parentOrderDetailForm2.orderTypeValue.setVisibility(View.VISIBLE);
            parentOrderDetailForm2.orderTypeLabel.setLayoutParams(ScreenScale.absoluteParams(80, 28, 0, currentY));
            parentOrderDetailForm2.orderTypeValue.setLayoutParams(ScreenScale.absoluteParams(240, 28, 80, currentY));
            currentY += 30;
        } else {
            parentOrderDetailForm2.orderTypeLabel.setVisibility(View.INVISIBLE);
            parentOrderDetailForm2.orderTypeValue.setVisibility(View.INVISIBLE);
        }
        if (AplConfig.purchaseOrderFlags[0].equals("S")) {
            parentOrderDetailForm2.purchaseValue.setText(pedidoTable.purchaseOrder.getString());
            parentOrderDetailForm2.purchaseLabel.setVisibility(View.VISIBLE);
            parentOrderDetailForm2.purchaseValue.setVisibility(View.VISIBLE);
            parentOrderDetailForm2.purchaseLabel.setLayoutParams(ScreenScale.absoluteParams(80, 28, 0, currentY));
            parentOrderDetailForm2.purchaseValue.setLayoutParams(ScreenScale.absoluteParams(240, 28, 80, currentY));
            currentY += 30;
        } else {
            parentOrderDetailForm2.purchaseLabel.setVisibility(View.INVISIBLE);
            parentOrderDetailForm2.purchaseValue.setVisibility(View.INVISIBLE);
        }
        if (AplConfig.showDeliveryDate.equals("S")) {
            parentOrderDetailForm2.deliveryValue.setText(pedidoTable.deliveryDate.toDisplayString());
            parentOrderDetailForm2.deliveryLabel.setVisibility(View.VISIBLE);
            parentOrderDetailForm2.deliveryValue.setVisibility(View.VISIBLE);
            parentOrderDetailForm2.deliveryLabel.setLayoutParams(ScreenScale.absoluteParams(80, 28, 0, currentY));
            parentOrderDetailForm2.deliveryValue.setLayoutParams(ScreenScale.absoluteParams(240, 28, 80, currentY));
            currentY += 30;
        } else {
            parentOrderDetailForm2.deliveryLabel.setVisibility(View.INVISIBLE);
            parentOrderDetailForm2.deliveryValue.setVisibility(View.INVISIBLE);
        }
        PaymentCondition paymentCondition = new PaymentCondition();
        // The row is shown only when the payment term id is found in its table. An unknown or
        // empty id hides the row instead of showing a blank value.
        if (paymentCondition.loadByKey(pedidoTable.paymentTermId.getString())) {
            parentOrderDetailForm2.paymentCondValue.setText(paymentCondition.descriptionField.getString());
            parentOrderDetailForm2.paymentCondLabel.setVisibility(View.VISIBLE);
            parentOrderDetailForm2.paymentCondValue.setVisibility(View.VISIBLE);
            parentOrderDetailForm2.paymentCondLabel.setLayoutParams(ScreenScale.absoluteParams(80, 28, 0, currentY));
            parentOrderDetailForm2.paymentCondValue.setLayoutParams(ScreenScale.absoluteParams(240, 28, 80, currentY));
            currentY += 30;
        } else {
            parentOrderDetailForm2.paymentCondLabel.setVisibility(View.INVISIBLE);
            parentOrderDetailForm2.paymentCondValue.setVisibility(View.INVISIBLE);
        }
        PaymentFormTable paymentFormTable = new PaymentFormTable();
        if (paymentFormTable.loadByKey(pedidoTable.paymentMethodId.getString())) {
            parentOrderDetailForm2.paymentFormValue.setText(paymentFormTable.descriptionField.getString());
            parentOrderDetailForm2.paymentFormLabel.setVisibility(View.VISIBLE);
            parentOrderDetailForm2.paymentFormValue.setVisibility(View.VISIBLE);
            parentOrderDetailForm2.paymentFormLabel.setLayoutParams(ScreenScale.absoluteParams(80, 28, 0, currentY));
            parentOrderDetailForm2.paymentFormValue.setLayoutParams(ScreenScale.absoluteParams(240, 28, 80, currentY));
            currentY += 30;
        } else {
            parentOrderDetailForm2.paymentFormLabel.setVisibility(View.INVISIBLE);
            parentOrderDetailForm2.paymentFormValue.setVisibility(View.INVISIBLE);
        }
        if (AplConfig.showFreightType.equals("S")) {
            // Only "C" displays as CIF. Any other code, including an empty one, displays as FOB.
            parentOrderDetailForm2.freightTypeValue.setText(pedidoTable.freightType.getString().equals("C") ? "CIF" : "FOB");
            parentOrderDetailForm2.freightTypeLabel.setVisibility(View.VISIBLE);
            parentOrderDetailForm2.freightTypeValue.setVisibility(View.VISIBLE);
            parentOrderDetailForm2.freightTypeLabel.setLayoutParams(ScreenScale.absoluteParams(80, 28, 0, currentY));
            parentOrderDetailForm2.freightTypeValue.setLayoutParams(ScreenScale.absoluteParams(240, 28, 80, currentY));
            currentY += 30;
        } else {
            parentOrderDetailForm2.freightTypeLabel.setVisibility(View.INVISIBLE);
            parentOrderDetailForm2.freightTypeValue.setVisibility(View.INVISIBLE);
        }
        CarrierTable2 carrierTable = new CarrierTable2();
        if (carrierTable.loadByKey(pedidoTable.carrierId.getString())) {
            parentOrderDetailForm2.carrierValue.setText(carrierTable.descriptionField.getString());
            parentOrderDetailForm2.carrierLabel.setVisibility(View.VISIBLE);
            parentOrderDetailForm2.carrierValue.setVisibility(View.VISIBLE);
            parentOrderDetailForm2.carrierLabel.setLayoutParams(ScreenScale.absoluteParams(80, 28, 0, currentY));
            parentOrderDetailForm2.carrierValue.setLayoutParams(ScreenScale.absoluteParams(240, 28, 80, currentY));
            currentY += 30;
        } else {
            parentOrderDetailForm2.carrierLabel.setVisibility(View.INVISIBLE);
            parentOrderDetailForm2.carrierValue.setVisibility(View.INVISIBLE);
        }
        // The total row is always shown and placed at currentY. Example: with the representative
        // row and all six optional rows shown, it lands at 111 + 6 × 30 = 291.
        parentOrderDetailForm2.totalValue.setText(AppUtils.formatDouble(pedidoTable.total.getDouble(), ""));
        parentOrderDetailForm2.totalLabel.setVisibility(View.VISIBLE);
        parentOrderDetailForm2.totalValue.setVisibility(View.VISIBLE);
        parentOrderDetailForm2.totalLabel.setLayoutParams(ScreenScale.absoluteParams(80, 28, 0, currentY));
        parentOrderDetailForm2.totalValue.setLayoutParams(ScreenScale.absoluteParams(240, 28, 80, currentY));
        // nextY is the slot just below the total row, used by the rest of the column.
        int nextY = currentY + 30;
        // The app order row appears only for a non-empty id. An empty id hides the row and leaves
        // nextY where it is.
        if (!TextUtils.isEmpty(pedidoTable.appOrderId.getString())) {
            parentOrderDetailForm2.appOrderValue.setText(pedidoTable.appOrderId.getString());
            parentOrderDetailForm2.appOrderLabel.setVisibility(View.VISIBLE);
            parentOrderDetailForm2.appOrderValue.setVisibility(View.VISIBLE);
            parentOrderDetailForm2.appOrderLabel.setLayoutParams(ScreenScale.absoluteParams(80, 28, 0, nextY));
            parentOrderDetailForm2.appOrderValue.setLayoutParams(ScreenScale.absoluteParams(240, 28, 80, nextY));
            nextY += 30;
        } else {
            parentOrderDetailForm2.appOrderLabel.setVisibility(View.INVISIBLE);
            parentOrderDetailForm2.appOrderValue.setVisibility(View.INVISIBLE);
        }
        // Panel height is stored in pixels; convert back to layout units
        int extPanelHeight = (int) (parentOrderDetailForm2.extPanel.getLayoutParams().height / ScreenScale.scaleY);
        // The extension panel keeps its own height and is only moved below the last header row.
        parentOrderDetailForm2.extPanel.setLayoutParams(ScreenScale.absoluteParams(320, extPanelHeight, 0, nextY));
        // The two half-width buttons (160 + 160 = 320) sit directly under the extension panel.
        int bottomY = nextY + (int) (parentOrderDetailForm2.extPanel.getLayoutParams().height / ScreenScale.scaleY);
        parentOrderDetailForm2.leftButton.setLayoutParams(ScreenScale.absoluteParams(160, 40, 0, bottomY));
        parentOrderDetailForm2.rightButton.setLayoutParams(ScreenScale.absoluteParams(160, 40, 160, bottomY));
        parentOrderDetailForm2.totalSummary.setText(AppUtils.formatDouble(pedidoTable.total.getDouble(), "C"));
        parentOrderDetailForm2.updateTotals();
        // calcSubstitution is true only when the order type loads with calcTax "S". A client found
        // with calculateSubstitution "N" turns it off. A client that does not load leaves it on.
        boolean hasTotals = false;
        boolean calcSubstitution = false;
        OrderTypeTable orderTypeTable = new OrderTypeTable();
        if (orderTypeTable.loadByKey(pedidoTable.orderTypeId.getString())) {
            calcSubstitution = orderTypeTable.calcTax.getString().equals("S");
            if (calcSubstitution) {
                ClientQuery clientQuery = new ClientQuery();
                if (clientQuery.loadByKey(pedidoTable.clientId.getString()) && clientQuery.calculateSubstitution.getString().equals("N")) {
                    calcSubstitution = false;
                }
            }
        }
        // Vertical position inside the totals panel. The first row sits at 5 and each shown row
        // advances 30. The weight row sets 35 directly, which equals 5 + 30.
        int i = 5;
        if (AplConfig.showWeight.equals("S")) {
            hasTotals = true;
            parentOrderDetailForm2.weightLabel.setVisibility(View.VISIBLE);
            parentOrderDetailForm2.weightValue.setVisibility(View.VISIBLE);
            parentOrderDetailForm2.weightLabel.setLayoutParams(ScreenScale.absoluteParams(140, 25, 0, 5));
            parentOrderDetailForm2.weightValue.setLayoutParams(ScreenScale.absoluteParams(170, 28, 140, 5));
            i = 35;
        } else {
            parentOrderDetailForm2.weightLabel.setVisibility(View.INVISIBLE);
            parentOrderDetailForm2.weightValue.setVisibility(View.INVISIBLE);
        }
        if (AplConfig.showItemCount.equals("S")) {
            hasTotals = true;
            parentOrderDetailForm2.countLabel.setVisibility(View.VISIBLE);
            parentOrderDetailForm2.countValue.setVisibility(View.VISIBLE);
            parentOrderDetailForm2.countLabel.setLayoutParams(ScreenScale.absoluteParams(140, 25, 0, i));
            parentOrderDetailForm2.countValue.setLayoutParams(ScreenScale.absoluteParams(170, 28, 140, i));
            i += 30;
        } else {
            parentOrderDetailForm2.countLabel.setVisibility(View.INVISIBLE);
            parentOrderDetailForm2.countValue.setVisibility(View.INVISIBLE);
        }
        if (AplConfig.showSum.equals("S")) {
            hasTotals = true;
            parentOrderDetailForm2.sumLabel.setVisibility(View.VISIBLE);
            parentOrderDetailForm2.sumValue.setVisibility(View.VISIBLE);
            parentOrderDetailForm2.sumLabel.setLayoutParams(ScreenScale.absoluteParams(140, 25, 0, i));
            parentOrderDetailForm2.sumValue.setLayoutParams(ScreenScale.absoluteParams(170, 28, 140, i));
            i += 30;
        } else {
            parentOrderDetailForm2.sumLabel.setVisibility(View.INVISIBLE);
            parentOrderDetailForm2.sumValue.setVisibility(View.INVISIBLE);
        }
        // Tax and bonus rows are driven by letters in one flag string. "T", "B", both or neither
        // may be present.
        String taxBonusFlags = AplConfig.taxAndBonusFlags;
        if (taxBonusFlags.indexOf("T") >= 0) {
            hasTotals = true;
            parentOrderDetailForm2.taxLabel.setVisibility(View.VISIBLE);
            parentOrderDetailForm2.taxValue.setVisibility(View.VISIBLE);
            parentOrderDetailForm2.taxLabel.setLayoutParams(ScreenScale.absoluteParams(140, 25, 0, i));
            parentOrderDetailForm2.taxValue.setLayoutParams(ScreenScale.absoluteParams(170, 28, 140, i));
            i += 30;
        } else {
            parentOrderDetailForm2.taxLabel.setVisibility(View.INVISIBLE);
            parentOrderDetailForm2.taxValue.setVisibility(View.INVISIBLE);
        }
        if (taxBonusFlags.indexOf("B") >= 0) {
            hasTotals = true;
            parentOrderDetailForm2.bonusLabel.setVisibility(View.VISIBLE);
            parentOrderDetailForm2.bonusValue.setVisibility(View.VISIBLE);
            parentOrderDetailForm2.bonusLabel.setLayoutParams(ScreenScale.absoluteParams(140, 25, 0, i));
            parentOrderDetailForm2.bonusValue.setLayoutParams(ScreenScale.absoluteParams(170, 28, 140, i));
            i += 30;
        } else {
            parentOrderDetailForm2.bonusLabel.setVisibility(View.INVISIBLE);
            parentOrderDetailForm2.bonusValue.setVisibility(View.INVISIBLE);
        }
        if (AplConfig.showFreightAmount.equals("S")) {
            hasTotals = true;
            parentOrderDetailForm2.freightAmountLabel.setVisibility(View.VISIBLE);
            parentOrderDetailForm2.freightAmountValue.setVisibility(View.VISIBLE);
            parentOrderDetailForm2.freightAmountLabel.setLayoutParams(ScreenScale.absoluteParams(140, 25, 0, i));
            parentOrderDetailForm2.freightAmountValue.setLayoutParams(ScreenScale.absoluteParams(170, 28, 140, i));
            i += 30;
        } else {
            parentOrderDetailForm2.freightAmountLabel.setVisibility(View.INVISIBLE);
            parentOrderDetailForm2.freightAmountValue.setVisibility(View.INVISIBLE);
        }
        // The reserve 5 row appears when the reserve flag is "S" or substitution applies. The
        // reserve 6 row below needs the flag itself.
        if (AplConfig.reserveFlags[0].equals("S") || calcSubstitution) {
            hasTotals = true;
            parentOrderDetailForm2.reserveLabel5.setVisibility(View.VISIBLE);
            parentOrderDetailForm2.reserveValue5.setVisibility(View.VISIBLE);
            parentOrderDetailForm2.reserveLabel5.setLayoutParams(ScreenScale.absoluteParams(140, 25, 0, i));
            parentOrderDetailForm2.reserveValue5.setLayoutParams(ScreenScale.absoluteParams(170, 28, 140, i));
            i += 30;
        } else {
            parentOrderDetailForm2.reserveLabel5.setVisibility(View.INVISIBLE);
            parentOrderDetailForm2.reserveValue5.setVisibility(View.INVISIBLE);
        }
        if (AplConfig.reserveFlags[0].equals("S")) {
            parentOrderDetailForm2.reserveLabel6.setVisibility(View.VISIBLE);
            parentOrderDetailForm2.reserveValue6.setVisibility(View.VISIBLE);
            parentOrderDetailForm2.reserveLabel6.setLayoutParams(ScreenScale.absoluteParams(140, 25, 0, i));
            parentOrderDetailForm2.reserveValue6.setLayoutParams(ScreenScale.absoluteParams(170, 28, 140, i));
            i += 30;
            hasTotals = true;
        } else {
            parentOrderDetailForm2.reserveLabel6.setVisibility(View.INVISIBLE);
            parentOrderDetailForm2.reserveValue6.setVisibility(View.INVISIBLE);
        }
        // This is the last row in the panel, so i is not advanced.
        if (calcSubstitution) {
            hasTotals = true;
            parentOrderDetailForm2.substLabel.setVisibility(View.VISIBLE);
            parentOrderDetailForm2.substValue.setVisibility(View.VISIBLE);
            parentOrderDetailForm2.substLabel.setLayoutParams(ScreenScale.absoluteParams(140, 25, 0, i));
            parentOrderDetailForm2.substValue.setLayoutParams(ScreenScale.absoluteParams(170, 28, 140, i));
        } else {
            parentOrderDetailForm2.substLabel.setVisibility(View.INVISIBLE);
            parentOrderDetailForm2.substValue.setVisibility(View.INVISIBLE);
        }
        // The right button appears only if at least one totals row is shown.
        if (hasTotals) {
            parentOrderDetailForm2.rightButton.setVisibility(View.VISIBLE);
        } else {
            parentOrderDetailForm2.rightButton.setVisibility(View.INVISIBLE);
        }
        // The loop below only adds to these amounts, so they are zeroed first to hold sums over
        // this order's items alone.
        pedidoTable.reserveAmount5 = 0.0d;
        pedidoTable.reserveAmount6 = 0.0d;
        pedidoTable.reserveAmount1 = 0.0d;
        pedidoTable.reserveAmount2 = 0.0d;
        pedidoTable.reserveAmount3 = 0.0d;
        pedidoTable.reserveAmount4 = 0.0d;
        // Accumulate item count, quantities and values over the order's items
        OrderItemTable orderItemTable = new OrderItemTable();
        // Per item: the count goes up by 1, and the quantity sum includes bonus and exchange
        // quantities. Bonus value is bonus quantity × price, and value is quantity × price.
        // Example: items (qty 2, bonus 1, price 10) and (qty 3, price 5) give count 2, quantity
        // sum 6, bonus value 10 and value 35.
        orderItemTable.openWhereLoad("hped_id = '" + pedidoTable.orderId.getString() + "'");
        while (orderItemTable.found) {
            pedidoTable.reserveAmount3 += 1.0d;
            pedidoTable.reserveAmount4 += orderItemTable.quantity.getDouble() + orderItemTable.bonusQuantity.getDouble() + orderItemTable.exchangeQuantity.getDouble();
            pedidoTable.reserveAmount1 += orderItemTable.bonusQuantity.getDouble() * orderItemTable.price.getDouble();
            pedidoTable.reserveAmount2 += orderItemTable.exchangeQuantity.getDouble();
            pedidoTable.reserveAmount5 += orderItemTable.quantity.getDouble() * orderItemTable.price.getDouble();
            pedidoTable.reserveAmount6 += orderItemTable.ipi.getDouble();
            orderItemTable.moveNextLoad();
        }
        // The cursor is released only after the loop has read every item.
        orderItemTable.releaseCursor();
        // Texts are set after the loop because they show the accumulated amounts. Hidden rows get
        // their text too.
        parentOrderDetailForm2.bonusValue.setText(AppUtils.formatDouble(pedidoTable.reserveAmount1, "C"));
        parentOrderDetailForm2.taxValue.setText(AppUtils.formatDouble(pedidoTable.reserveAmount2, ""));
        parentOrderDetailForm2.weightValue.setText(AppUtils.formatNumber(pedidoTable.weight.getDouble()));
        parentOrderDetailForm2.countValue.setText(AppUtils.formatNumber(pedidoTable.reserveAmount3));
        parentOrderDetailForm2.sumValue.setText(AppUtils.formatNumber(pedidoTable.reserveAmount4));
        parentOrderDetailForm2.reserveValue5.setText(AppUtils.formatDouble(pedidoTable.reserveAmount5, "C"));
        parentOrderDetailForm2.reserveValue6.setText(AppUtils.formatDouble(pedidoTable.reserveAmount6, "C"));
        parentOrderDetailForm2.freightAmountValue.setText(AppUtils.formatDouble(pedidoTable.freightValue.getDouble(), "C"));
        parentOrderDetailForm2.substValue.setText(AppUtils.formatDouble(pedidoTable.taxSubstitutionValue.getDouble(), "C"));

        pnl_ExtPedEnvCliLib extensionPanel = parentOrderDetailForm2.extPanel;
        // This replaces the content set near the top of the method with the tab strip of
        // frm_PedEnvForms.detailForm.
        frm_PedEnvForms.detailForm.shpTabHost.setVisibility(View.INVISIBLE);
        frm_PedEnvForms.detailForm.llShpTabs.setVisibility(View.VISIBLE);
        this.holder.viewSwitcher.setContentView(frm_PedEnvForms.detailForm.llShpTabs);
    }

    final OrderDetailForm holder;

}
