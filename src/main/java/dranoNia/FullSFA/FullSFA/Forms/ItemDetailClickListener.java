/*
 * Handles a tap on an invoice in the list page. It loads that invoice by the id kept in the row
 * tag, fills the detail page's labels and rebuilds the item list from the invoice's item records.
 * It then hides the list and makes the detail page the form's content. The item list is filled
 * here, so the items button only has to switch pages.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.database.DatabaseUtils;
import android.view.View;
import android.widget.AdapterView;

import dranoNia.FullSFA.GerSFA.TextRow;
import dranoNia.FullSFA.GerSFA.AppUtils;
import dranoNia.FullSFA.data.ShippingCarrierTable;
import dranoNia.FullSFA.data.InvoiceTable;
import dranoNia.FullSFA.data.NotaFiscalItemTable;
import dranoNia.FullSFA.data.PaymentCondition;
import dranoNia.FullSFA.data.ProductTable;
import dranoNia.FullSFA.data.RepTable;
import dranoNia.FullSFA.data.AppConfig;

final class ItemDetailClickListener implements AdapterView.OnItemClickListener {
    final NotaFiscalView owner;
    ItemDetailClickListener(NotaFiscalView notaFiscalView) { owner = notaFiscalView; }

    // Selecting an invoice
    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String invoiceId=((TextRow) owner.itemsList.sortableItems.get(position)).tag.toString();

        // Fill with details
        InvoiceTable invoice = new InvoiceTable();
        invoice.loadByKey(invoiceId);

        owner.numberLabel.setText(invoice.number.getValue());
        owner.dateLabel.setText(invoice.issueDate.getFormattedDate());

        // repLabel is created whether or not the flag is on, but the view only places it on the
        // page when the flag is on, so the same check guards it here.
        if (AppConfig.flagEnabled) {
            RepTable repTab = new RepTable();
            owner.repLabel.setText(repTab.getDescriptionById(invoice.repId.getValue()));
        }
        PaymentCondition payCond = new PaymentCondition();
        // When the payment condition or carrier can't be found the label is cleared, so text from
        // a previously shown invoice does not stay.
        if (payCond.loadByKey(invoice.paymentConditionId.getValue()))
            owner.payLabel.setText(payCond.descriptionField.getValue());
        else
            owner.payLabel.setText("");
        ShippingCarrierTable carrier = new ShippingCarrierTable();
        if (carrier.loadByKey(invoice.carrierId.getValue()))
            owner.carrierLabel.setText(carrier.descriptionField.getValue());
        else
            owner.carrierLabel.setText("");
        owner.freightLabel.setText(AppUtils.formatDouble(invoice.freightValue.getDouble(), "C"));
        owner.grandTotalLabel.setText(AppUtils.formatDouble(invoice.totalValue.getDouble(), "C"));
        owner.itemsTotalLabel.setText(AppUtils.formatDouble(invoice.totalValue.getDouble(), "C"));
        owner.notesLabel.setText(invoice.notes.getValue());

        // Loads invoice detail list
        ProductTable product = new ProductTable();
        NotaFiscalItemTable item = new NotaFiscalItemTable();
        // Items are matched on nf_id, with the id quoted by sqlEscapeString, and read in id order;
        // the list is cleared first so rows from an earlier invoice don't remain.
        item.openOrdered("nf_id = " + DatabaseUtils.sqlEscapeString(invoiceId), "id");
        owner.itemDetailList.sortableItems.clear();
        while (item.found) {
            item.loadCurrent();
            TextRow row = new TextRow();
            row.tag = item.prodId.getValue();
            // The description falls back in turn: the item's own text, then the product's
            // description, then "prod_id - " followed by the id.
            if (item.prodDescr.getValue().equals("")) {
                if (product.loadByKey(item.prodId.getValue()))
                    row.items.add(product.descriptionField.getValue());
                else
                    row.items.add("prod_id - " + item.prodId.getValue());
            } else
                row.items.add(item.prodDescr.getValue());

            // Each row gets six texts, one per column spec of itemDetailList: quantity, "x", unit
            // price, "=", and quantity times price. For example, quantity 3 at price 2.5 gives a
            // line value of 7.5 formatted with N2.
            row.items.add(AppUtils.formatNumber(item.qtde.readDouble()));
            row.items.add("x");
            row.items.add("R$ " + AppUtils.formatDouble(item.preco.readDouble(), "N2"));
            row.items.add("=");
            row.items.add("R$ " + AppUtils.formatDouble(item.qtde.readDouble() * item.preco.readDouble(), "N2"));
            owner.itemDetailList.sortableItems.add(row);
            item.moveNext();
        }
        // The cursor is released only after the loop, once moveNext has left found false.
        item.releaseCursor();
        owner.itemDetailList.setAdapter(owner.itemDetailList.listAdapter);
        owner.itemsList.setVisibility(View.INVISIBLE);
        owner.mainLayout.setVisibility(View.INVISIBLE);
        owner.detailLayout.setVisibility(View.VISIBLE);
        frm_NotFisForms.currentForm.setContentView(owner.detailLayout);
    }
}
