/*
 * Fills the order detail screen for the tapped order. It records the tapped position, switches
 * from the main panel to the detail panel and loads the PedidoTable record keyed by the row tag.
 * It then stacks label/value pairs down the screen in the units taken by
 * ScreenScale.absoluteParams. Each optional pair is shown only when its config flag is "S" or its
 * lookup record loads, and a running y moves down for each one shown. Below that stack it places
 * cliPanel and two buttons. A second stack of totals rows decides whether outrosTotButton shows,
 * and sums over the order's items fill those totals.
 */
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
import dranoNia.FullSFA.data.ShippingCarrierTable;
import dranoNia.FullSFA.data.ClientQuery;
import dranoNia.FullSFA.data.OrderItemTable;
import dranoNia.FullSFA.data.OrderTypeTable;
import dranoNia.FullSFA.data.PaymentCondition;
import dranoNia.FullSFA.data.PaymentFormTable;
import dranoNia.FullSFA.data.PedidoTable;
import dranoNia.FullSFA.data.RepTable;

final class PedidoItemClickListener implements AdapterView.OnItemClickListener {
    PedidoItemClickListener(PedEnvContentForm holder) {
        this.holder = holder;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
        // The position is kept on the adapter so ObservacaoClickListener later reads the notes of
        // this same order.
        this.holder.itemList.adapter.selectedPosition = position;
        String tag = ((CheckRow) this.holder.itemList.items.get(position)).tag.toString();
        PedEnvContentForm parentOrderDetailForm2 = this.holder;
        parentOrderDetailForm2.mainPanel.setVisibility(View.INVISIBLE);
        parentOrderDetailForm2.detailPanel.setVisibility(View.VISIBLE);
        // The detail panel becomes the parent form's content before its fields are filled.
        parentOrderDetailForm2.parentForm.setContentView(parentOrderDetailForm2.detailPanel);

        PedidoTable pedidoTable = new PedidoTable();
        pedidoTable.loadByKey(tag);
        // Rows placed below start at y 73, and each row shown pushes currentY down so the next one
        // sits under it.
        int currentY = 73;
        parentOrderDetailForm2.numberValue.setText(pedidoTable.orderNumber.getValue());
        parentOrderDetailForm2.dateValue.setText(pedidoTable.issueDate.getFormattedDate());
        // The representative row is the only 36-high row. When shown it sits at 73 and the next
        // row starts at 111, which is 73 + 36 + 2. When hidden, the next row starts at 73 instead.
        if (AppConfig.flagEnabled) {
            parentOrderDetailForm2.repValue.setText(new RepTable().getDescriptionById(pedidoTable.representativeId.getValue()));
            parentOrderDetailForm2.repLabel.setVisibility(View.VISIBLE);
            parentOrderDetailForm2.repValue.setVisibility(View.VISIBLE);
            // Each pair puts an 80-wide label at x 0 and a 240-wide value at x 80, filling the 320
            // width also used for cliPanel.
            parentOrderDetailForm2.repLabel.setLayoutParams(ScreenScale.absoluteParams(80, 36, 0, 73));
            parentOrderDetailForm2.repValue.setLayoutParams(ScreenScale.absoluteParams(240, 36, 80, 73));
            currentY = 111;
        } else {
            parentOrderDetailForm2.repLabel.setVisibility(View.INVISIBLE);
            parentOrderDetailForm2.repValue.setVisibility(View.INVISIBLE);
        }
        // This and each following optional row is 28 high and advances currentY by 30, leaving a
        // 2-unit gap. For example, with the representative and order type shown, the type row sits
        // at 111 and the next at 141. Hidden rows are made INVISIBLE and keep their old layout
        // params.
        if (AplConfig.showOrderType.equals("S")) {
            parentOrderDetailForm2.typeValue.setText(new OrderTypeTable().getDescriptionById(pedidoTable.orderTypeId.getValue()));
            parentOrderDetailForm2.typeLabel.setVisibility(View.VISIBLE);
            parentOrderDetailForm2.typeValue.setVisibility(View.VISIBLE);
            parentOrderDetailForm2.typeLabel.setLayoutParams(ScreenScale.absoluteParams(80, 28, 0, currentY));
            parentOrderDetailForm2.typeValue.setLayoutParams(ScreenScale.absoluteParams(240, 28, 80, currentY));
            currentY += 30;
        } else {
            parentOrderDetailForm2.typeLabel.setVisibility(View.INVISIBLE);
            parentOrderDetailForm2.typeValue.setVisibility(View.INVISIBLE);
        }
        // Only the first element of ordCompConfig decides whether the purchase-order row appears.
        if (AplConfig.ordCompConfig[0].equals("S")) {
            parentOrderDetailForm2.orderCompValue.setText(pedidoTable.purchaseOrder.getValue());
            parentOrderDetailForm2.orderCompLabel.setVisibility(View.VISIBLE);
            parentOrderDetailForm2.orderCompValue.setVisibility(View.VISIBLE);
            parentOrderDetailForm2.orderCompLabel.setLayoutParams(ScreenScale.absoluteParams(80, 28, 0, currentY));
            parentOrderDetailForm2.orderCompValue.setLayoutParams(ScreenScale.absoluteParams(240, 28, 80, currentY));
            currentY += 30;
        } else {
            parentOrderDetailForm2.orderCompLabel.setVisibility(View.INVISIBLE);
            parentOrderDetailForm2.orderCompValue.setVisibility(View.INVISIBLE);
        }
        if (AplConfig.showDeliveryDate.equals("S")) {
            parentOrderDetailForm2.deliveryDateValue.setText(pedidoTable.deliveryDate.getFormattedDate());
            parentOrderDetailForm2.deliveryDateLabel.setVisibility(View.VISIBLE);
            parentOrderDetailForm2.deliveryDateValue.setVisibility(View.VISIBLE);
            parentOrderDetailForm2.deliveryDateLabel.setLayoutParams(ScreenScale.absoluteParams(80, 28, 0, currentY));
            parentOrderDetailForm2.deliveryDateValue.setLayoutParams(ScreenScale.absoluteParams(240, 28, 80, currentY));
            currentY += 30;
        } else {
            parentOrderDetailForm2.deliveryDateLabel.setVisibility(View.INVISIBLE);
            parentOrderDetailForm2.deliveryDateValue.setVisibility(View.INVISIBLE);
        }
        // The payment term row depends on the lookup record loading, not on a flag. An id with no
        // matching record hides the row instead of showing it blank.
        PaymentCondition paymentCondition = new PaymentCondition();
        if (paymentCondition.loadByKey(pedidoTable.paymentTermId.getValue())) {
            parentOrderDetailForm2.paymentTermValue.setText(paymentCondition.descriptionField.getValue());
            parentOrderDetailForm2.paymentTermLabel.setVisibility(View.VISIBLE);
            parentOrderDetailForm2.paymentTermValue.setVisibility(View.VISIBLE);
            parentOrderDetailForm2.paymentTermLabel.setLayoutParams(ScreenScale.absoluteParams(80, 28, 0, currentY));
            parentOrderDetailForm2.paymentTermValue.setLayoutParams(ScreenScale.absoluteParams(240, 28, 80, currentY));
            currentY += 30;
        } else {
            parentOrderDetailForm2.paymentTermLabel.setVisibility(View.INVISIBLE);
            parentOrderDetailForm2.paymentTermValue.setVisibility(View.INVISIBLE);
        }
        PaymentFormTable paymentFormTable = new PaymentFormTable();
        // The payment method row follows the same rule: it shows only when its record is found.
        if (paymentFormTable.loadByKey(pedidoTable.paymentMethodId.getValue())) {
            parentOrderDetailForm2.paymentMethodValue.setText(paymentFormTable.descriptionField.getValue());
            parentOrderDetailForm2.paymentMethodLabel.setVisibility(View.VISIBLE);
            parentOrderDetailForm2.paymentMethodValue.setVisibility(View.VISIBLE);
            parentOrderDetailForm2.paymentMethodLabel.setLayoutParams(ScreenScale.absoluteParams(80, 28, 0, currentY));
            parentOrderDetailForm2.paymentMethodValue.setLayoutParams(ScreenScale.absoluteParams(240, 28, 80, currentY));
            currentY += 30;
        } else {
            parentOrderDetailForm2.paymentMethodLabel.setVisibility(View.INVISIBLE);
            parentOrderDetailForm2.paymentMethodValue.setVisibility(View.INVISIBLE);
        }
        if (AplConfig.freteFlag.equals("S")) {
            // Freight type "C" is shown as CIF; any other value, including empty, is shown as FOB.
            parentOrderDetailForm2.freightTypeValue.setText(pedidoTable.freightType.getValue().equals("C") ? "CIF" : "FOB");
            parentOrderDetailForm2.freightTypeLabel.setVisibility(View.VISIBLE);
            parentOrderDetailForm2.freightTypeValue.setVisibility(View.VISIBLE);
            parentOrderDetailForm2.freightTypeLabel.setLayoutParams(ScreenScale.absoluteParams(80, 28, 0, currentY));
            parentOrderDetailForm2.freightTypeValue.setLayoutParams(ScreenScale.absoluteParams(240, 28, 80, currentY));
            currentY += 30;
        } else {
            parentOrderDetailForm2.freightTypeLabel.setVisibility(View.INVISIBLE);
            parentOrderDetailForm2.freightTypeValue.setVisibility(View.INVISIBLE);
        }
        ShippingCarrierTable carrierTable = new ShippingCarrierTable();
        // The carrier row also shows only when the carrier record loads.
        if (carrierTable.loadByKey(pedidoTable.carrierId.getValue())) {
            parentOrderDetailForm2.carrierValue.setText(carrierTable.descriptionField.getValue());
            parentOrderDetailForm2.carrierLabel.setVisibility(View.VISIBLE);
            parentOrderDetailForm2.carrierValue.setVisibility(View.VISIBLE);
            parentOrderDetailForm2.carrierLabel.setLayoutParams(ScreenScale.absoluteParams(80, 28, 0, currentY));
            parentOrderDetailForm2.carrierValue.setLayoutParams(ScreenScale.absoluteParams(240, 28, 80, currentY));
            currentY += 30;
        } else {
            parentOrderDetailForm2.carrierLabel.setVisibility(View.INVISIBLE);
            parentOrderDetailForm2.carrierValue.setVisibility(View.INVISIBLE);
        }
        // The order total row is always shown at the current y. nextY continues from there, so the
        // internal id row and cliPanel follow it.
        parentOrderDetailForm2.orderTotalValue.setText(AppUtils.formatDouble(pedidoTable.total.getDouble(), ""));
        parentOrderDetailForm2.orderTotalLabel.setVisibility(View.VISIBLE);
        parentOrderDetailForm2.orderTotalValue.setVisibility(View.VISIBLE);
        parentOrderDetailForm2.orderTotalLabel.setLayoutParams(ScreenScale.absoluteParams(80, 28, 0, currentY));
        parentOrderDetailForm2.orderTotalValue.setLayoutParams(ScreenScale.absoluteParams(240, 28, 80, currentY));
        int nextY = currentY + 30;
        // TextUtils.isEmpty treats both null and "" as empty, so the internal id row appears only
        // for a non-empty appOrderId.
        if (!TextUtils.isEmpty(pedidoTable.appOrderId.getValue())) {
            parentOrderDetailForm2.internalIdValue.setText(pedidoTable.appOrderId.getValue());
            parentOrderDetailForm2.internalIdLabel.setVisibility(View.VISIBLE);
            parentOrderDetailForm2.internalIdValue.setVisibility(View.VISIBLE);
            parentOrderDetailForm2.internalIdLabel.setLayoutParams(ScreenScale.absoluteParams(80, 28, 0, nextY));
            parentOrderDetailForm2.internalIdValue.setLayoutParams(ScreenScale.absoluteParams(240, 28, 80, nextY));
            nextY += 30;
        } else {
            parentOrderDetailForm2.internalIdLabel.setVisibility(View.INVISIBLE);
            parentOrderDetailForm2.internalIdValue.setVisibility(View.INVISIBLE);
        }
        // Panel height is stored in pixels; convert back to layout units
        int extPanelHeight = (int) (parentOrderDetailForm2.cliPanel.getLayoutParams().height / ScreenScale.scaleY);
        // cliPanel keeps its own height and is moved to nextY at the full 320 width.
        parentOrderDetailForm2.cliPanel.setLayoutParams(ScreenScale.absoluteParams(320, extPanelHeight, 0, nextY));
        // The height is read again from the params just set and converted with scaleY. This puts
        // bottomY just under the panel, where two 160-wide buttons sit side by side at x 0 and x
        // 160.
        int bottomY = nextY + (int) (parentOrderDetailForm2.cliPanel.getLayoutParams().height / ScreenScale.scaleY);
        parentOrderDetailForm2.obsButton.setLayoutParams(ScreenScale.absoluteParams(160, 40, 0, bottomY));
        parentOrderDetailForm2.outrosTotButton.setLayoutParams(ScreenScale.absoluteParams(160, 40, 160, bottomY));
        // This total uses the "C" format, while the order total row above uses "".
        parentOrderDetailForm2.totalsValue.setText(AppUtils.formatDouble(pedidoTable.total.getDouble(), "C"));
        boolean hasTotals = false;
        boolean calcSubstitution = false;
        // calcSubstitution ends true only if the order type loads with calcTax "S" and the client
        // either fails to load or has calculateSubstitution other than "N". For example, calcTax
        // "S" with client flag "N" gives false, and a missing client leaves it true.
        OrderTypeTable orderTypeTable = new OrderTypeTable();
        if (orderTypeTable.loadByKey(pedidoTable.orderTypeId.getValue())) {
            calcSubstitution = orderTypeTable.calcTax.getValue().equals("S");
            if (calcSubstitution) {
                ClientQuery clientQuery = new ClientQuery();
                if (clientQuery.loadByKey(pedidoTable.clientId.getValue()) && clientQuery.calculateSubstitution.getValue().equals("N")) {
                    calcSubstitution = false;
                }
            }
        }
        // i is the y for the totals stack, which starts at 5. Labels are 140 wide and 25 high, and
        // values are 170 wide and 28 high at x 140. The weight row is fixed at 5 and sets i to 35;
        // each later row uses i and adds 30.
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
        if (AplConfig.exibQtdLin.equals("S")) {
            hasTotals = true;
            parentOrderDetailForm2.linesLabel.setVisibility(View.VISIBLE);
            parentOrderDetailForm2.linesValue.setVisibility(View.VISIBLE);
            parentOrderDetailForm2.linesLabel.setLayoutParams(ScreenScale.absoluteParams(140, 25, 0, i));
            parentOrderDetailForm2.linesValue.setLayoutParams(ScreenScale.absoluteParams(170, 28, 140, i));
            i += 30;
        } else {
            parentOrderDetailForm2.linesLabel.setVisibility(View.INVISIBLE);
            parentOrderDetailForm2.linesValue.setVisibility(View.INVISIBLE);
        }
        if (AplConfig.showTotalQty.equals("S")) {
            hasTotals = true;
            parentOrderDetailForm2.qtyTotalLabel.setVisibility(View.VISIBLE);
            parentOrderDetailForm2.qtyTotalValue.setVisibility(View.VISIBLE);
            parentOrderDetailForm2.qtyTotalLabel.setLayoutParams(ScreenScale.absoluteParams(140, 25, 0, i));
            parentOrderDetailForm2.qtyTotalValue.setLayoutParams(ScreenScale.absoluteParams(170, 28, 140, i));
            i += 30;
        } else {
            parentOrderDetailForm2.qtyTotalLabel.setVisibility(View.INVISIBLE);
            parentOrderDetailForm2.qtyTotalValue.setVisibility(View.INVISIBLE);
        }
        // The letters "T" and "B" are looked for anywhere in bonusTrocaFlags, so "TB" shows both
        // the exchange-quantity and bonus rows.
        String taxBonusFlags = AplConfig.bonusTrocaFlags;
        if (taxBonusFlags.indexOf("T") >= 0) {
            hasTotals = true;
            parentOrderDetailForm2.exchangeQtyLabel.setVisibility(View.VISIBLE);
            parentOrderDetailForm2.exchangeQtyValue.setVisibility(View.VISIBLE);
            parentOrderDetailForm2.exchangeQtyLabel.setLayoutParams(ScreenScale.absoluteParams(140, 25, 0, i));
            parentOrderDetailForm2.exchangeQtyValue.setLayoutParams(ScreenScale.absoluteParams(170, 28, 140, i));
            i += 30;
        } else {
            parentOrderDetailForm2.exchangeQtyLabel.setVisibility(View.INVISIBLE);
            parentOrderDetailForm2.exchangeQtyValue.setVisibility(View.INVISIBLE);
        }
        if (taxBonusFlags.indexOf("B") >= 0) {
            hasTotals = true;
            parentOrderDetailForm2.bonusTotalLabel.setVisibility(View.VISIBLE);
            parentOrderDetailForm2.bonusTotalValue.setVisibility(View.VISIBLE);
            parentOrderDetailForm2.bonusTotalLabel.setLayoutParams(ScreenScale.absoluteParams(140, 25, 0, i));
            parentOrderDetailForm2.bonusTotalValue.setLayoutParams(ScreenScale.absoluteParams(170, 28, 140, i));
            i += 30;
        } else {
            parentOrderDetailForm2.bonusTotalLabel.setVisibility(View.INVISIBLE);
            parentOrderDetailForm2.bonusTotalValue.setVisibility(View.INVISIBLE);
        }
        if (AplConfig.vlrFlag.equals("S")) {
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
        // The products total row shows for either the first ipiFlags element being "S" or a
        // calculated substitution, so it appears whenever the IPI row or the ST row below does.
        if (AplConfig.ipiFlags[0].equals("S") || calcSubstitution) {
            hasTotals = true;
            parentOrderDetailForm2.productsTotalLabel.setVisibility(View.VISIBLE);
            parentOrderDetailForm2.productsTotalValue.setVisibility(View.VISIBLE);
            parentOrderDetailForm2.productsTotalLabel.setLayoutParams(ScreenScale.absoluteParams(140, 25, 0, i));
            parentOrderDetailForm2.productsTotalValue.setLayoutParams(ScreenScale.absoluteParams(170, 28, 140, i));
            i += 30;
        } else {
            parentOrderDetailForm2.productsTotalLabel.setVisibility(View.INVISIBLE);
            parentOrderDetailForm2.productsTotalValue.setVisibility(View.INVISIBLE);
        }
        if (AplConfig.ipiFlags[0].equals("S")) {
            parentOrderDetailForm2.ipiTotalLabel.setVisibility(View.VISIBLE);
            parentOrderDetailForm2.ipiTotalValue.setVisibility(View.VISIBLE);
            parentOrderDetailForm2.ipiTotalLabel.setLayoutParams(ScreenScale.absoluteParams(140, 25, 0, i));
            parentOrderDetailForm2.ipiTotalValue.setLayoutParams(ScreenScale.absoluteParams(170, 28, 140, i));
            i += 30;
            hasTotals = true;
        } else {
            parentOrderDetailForm2.ipiTotalLabel.setVisibility(View.INVISIBLE);
            parentOrderDetailForm2.ipiTotalValue.setVisibility(View.INVISIBLE);
        }
        // The ST row is last in the stack, so i is not advanced after it.
        if (calcSubstitution) {
            hasTotals = true;
            parentOrderDetailForm2.stTotalLabel.setVisibility(View.VISIBLE);
            parentOrderDetailForm2.stTotalValue.setVisibility(View.VISIBLE);
            parentOrderDetailForm2.stTotalLabel.setLayoutParams(ScreenScale.absoluteParams(140, 25, 0, i));
            parentOrderDetailForm2.stTotalValue.setLayoutParams(ScreenScale.absoluteParams(170, 28, 140, i));
        } else {
            parentOrderDetailForm2.stTotalLabel.setVisibility(View.INVISIBLE);
            parentOrderDetailForm2.stTotalValue.setVisibility(View.INVISIBLE);
        }
        // hasTotals is true when at least one totals row is shown, and only then is the button
        // that reveals them visible.
        if (hasTotals) {
            parentOrderDetailForm2.outrosTotButton.setVisibility(View.VISIBLE);
        } else {
            parentOrderDetailForm2.outrosTotButton.setVisibility(View.INVISIBLE);
        }
        // The six reserve fields are zeroed so the sums below start from zero whatever the loaded
        // record holds.
        pedidoTable.reserveAmount5 = 0.0d;
        pedidoTable.reserveAmount6 = 0.0d;
        pedidoTable.reserveAmount1 = 0.0d;
        pedidoTable.reserveAmount2 = 0.0d;
        pedidoTable.reserveAmount3 = 0.0d;
        pedidoTable.reserveAmount4 = 0.0d;
        // Accumulate item count, quantities and values over the order's items
        OrderItemTable orderItemTable = new OrderItemTable();
        // The items are opened by the order's own id, not the row tag.
        orderItemTable.openWhereLoad("hped_id = '" + pedidoTable.orderId.getValue() + "'");
        while (orderItemTable.found) {
            // Per item: reserveAmount3 counts items, 4 adds quantity plus bonus plus exchange, 1
            // adds bonus quantity times price, 2 adds exchange quantity, 5 adds quantity times
            // price, and 6 adds ipi. For example, an item with quantity 2, price 10, bonus 1,
            // exchange 0 and ipi 1.5 adds 1, 3, 10, 0, 20 and 1.5.
            pedidoTable.reserveAmount3 += 1.0d;
            pedidoTable.reserveAmount4 += orderItemTable.quantity.getDouble() + orderItemTable.bonusQuantity.getDouble() + orderItemTable.exchangeQuantity.getDouble();
            pedidoTable.reserveAmount1 += orderItemTable.bonusQuantity.getDouble() * orderItemTable.price.getDouble();
            pedidoTable.reserveAmount2 += orderItemTable.exchangeQuantity.getDouble();
            pedidoTable.reserveAmount5 += orderItemTable.quantity.getDouble() * orderItemTable.price.getDouble();
            pedidoTable.reserveAmount6 += orderItemTable.ipi.getDouble();
            orderItemTable.moveNextLoad();
        }
        // The cursor is released only after found turns false and every item has been summed.
        orderItemTable.releaseCursor();
        // Values are set even for rows hidden above, so hidden rows still carry current text.
        parentOrderDetailForm2.bonusTotalValue.setText(AppUtils.formatDouble(pedidoTable.reserveAmount1, "C"));
        parentOrderDetailForm2.exchangeQtyValue.setText(AppUtils.formatDouble(pedidoTable.reserveAmount2, ""));
        // Weight comes from the order record itself, not from the item sums.
        parentOrderDetailForm2.weightValue.setText(AppUtils.formatNumber(pedidoTable.weight.getDouble()));
        parentOrderDetailForm2.linesValue.setText(AppUtils.formatNumber(pedidoTable.reserveAmount3));
        parentOrderDetailForm2.qtyTotalValue.setText(AppUtils.formatNumber(pedidoTable.reserveAmount4));
        parentOrderDetailForm2.productsTotalValue.setText(AppUtils.formatDouble(pedidoTable.reserveAmount5, "C"));
        parentOrderDetailForm2.ipiTotalValue.setText(AppUtils.formatDouble(pedidoTable.reserveAmount6, "C"));
        // Freight and substitution amounts are also read from the order record rather than summed.
        parentOrderDetailForm2.freightAmountValue.setText(AppUtils.formatDouble(pedidoTable.freightValue.getDouble(), "C"));
        parentOrderDetailForm2.stTotalValue.setText(AppUtils.formatDouble(pedidoTable.taxSubstitutionValue.getDouble(), "C"));

        pnl_ExtPedEnvCliLib extensionPanel = parentOrderDetailForm2.cliPanel;
    }

    final PedEnvContentForm holder;

}
