/*
 * Opens frm_PesqConc's keypad panel for the tapped product. It marks the row as selected, needs a
 * brand selection, and shows the product description as the header. It fills the enabled quantity,
 * price and position boxes from the saved record for this client, brand and product, or clears
 * them when there is none. The delete button shows only when a record exists. Focus goes to the
 * quantity box, or else the price box.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;
import android.widget.AdapterView;

import dranoNia.FullSFA.EspSFA.Forms.Obr.pnl_ExtShopPrecoLib;
import dranoNia.FullSFA.EspSFA.data.ShopPrecoTable;
import dranoNia.FullSFA.GerSFA.AppUtils;
import dranoNia.FullSFA.GerSFA.TextRow;
import dranoNia.FullSFA.data.ShelfPriceTable;

final class PesqConcItemClickListener implements AdapterView.OnItemClickListener {
    final frm_PesqConc form;

    PesqConcItemClickListener(frm_PesqConc form) {
        this.form = form;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        // selectedPosition is set before the brand check, even when no brand is selected; it is
        // the index the delete listener reads later.
        this.form.listProducts.listAdapter.selectedPosition = position;
        this.form.listProducts.listAdapter.notifyDataSetChanged();
        if (!this.form.comboBrand.hasSelection()) {
            AppUtils.showWarning("Selecione uma marca.", "Atenção", this.form);
        } else {
            String brandId = this.form.comboBrand.getSelectedValue();
            String prodconId = ((TextRow) this.form.listProducts.sortableItems.get(position)).tag.toString();
            // Item 0 of every row is the product description, so it becomes the keypad header.
            this.form.labelQtyHeader.setText((CharSequence) ((TextRow) this.form.listProducts.sortableItems.get(position)).items.get(0));
            if (this.form.sessionState.findFirst("clie_id = '" + this.form.clientId + "' and marca_id = '" + brandId + "' and prodcon_id = '" + prodconId + "'")) {
                if (this.form.flagShowQty.indexOf("S") >= 0) {
                    this.form.textQty.setText(this.form.sessionState.facings.getValue());
                }

                if (this.form.flagShowPrice.indexOf("S") >= 0) {
                    this.form.textPrice.setText(this.form.sessionState.price.getValue());
                }

                if (this.form.flagShowPosition.indexOf("S") >= 0) {
                    this.form.textPosition.setText(this.form.sessionState.position.getValue());
                }

                // A shop-price entry stored under the record's id is loaded into shopDataSource
                // when present.
                if (this.form.shopDataSource.loadByKey(this.form.sessionState.id.getValue())) {
                    pnl_ExtShopPrecoLib shopPriceLib = this.form.panelShopPrice;
                    ShelfPriceTable concProduct = this.form.sessionState;
                    ShopPrecoTable shopPriceData = this.form.shopDataSource;
                }

                // Delete is offered only for products that have a saved record.
                this.form.btnDelete.setVisibility(View.VISIBLE);
            } else {
                if (this.form.flagShowQty.indexOf("S") >= 0) {
                    this.form.textQty.setText("");
                }

                if (this.form.flagShowPrice.indexOf("S") >= 0) {
                    this.form.textPrice.setText("");
                }

                if (this.form.flagShowPosition.indexOf("S") >= 0) {
                    this.form.textPosition.setText("");
                }

                // found is cleared by hand because no loadByKey ran for a product without a
                // record.
                this.form.shopDataSource.found = false;
                pnl_ExtShopPrecoLib shopPriceLib = this.form.panelShopPrice;
                ShelfPriceTable concProduct = this.form.sessionState;
                ShopPrecoTable shopPriceData = this.form.shopDataSource;
                this.form.btnDelete.setVisibility(View.INVISIBLE);
            }

            this.form.panelKeypad.setVisibility(View.VISIBLE);
            this.form.panelRoot.setVisibility(View.INVISIBLE);
            this.form.setContentView(this.form.panelKeypad);
            // With quantity hidden, focus falls to price; with both hidden, no box is focused
            // here.
            if (this.form.flagShowQty.indexOf("S") >= 0) {
                this.form.textQty.requestFocus();
            } else if (this.form.flagShowPrice.indexOf("S") >= 0) {
                this.form.textPrice.requestFocus();
            }
        }

    }
}
