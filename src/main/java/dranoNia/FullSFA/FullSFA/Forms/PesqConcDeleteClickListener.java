/*
 * Deletes the saved shelf data for the selected product of frm_PesqConc after a modal
 * confirmation. It finds the record for the current client, the selected brand and the product at
 * the adapter's selected position. If one is found, it blanks that row's enabled columns and the
 * matching keypad boxes, then deletes the shop-price entry and the record. After any confirmation,
 * found or not, it refreshes the list and returns from the keypad panel to the root.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;

import dranoNia.FullSFA.EspSFA.Forms.Obr.pnl_ExtShopPrecoLib;
import dranoNia.FullSFA.EspSFA.data.ShopPrecoTable;
import dranoNia.FullSFA.GerSFA.FListView;
import dranoNia.FullSFA.GerSFA.ModalDialogHelper;
import dranoNia.FullSFA.GerSFA.TextRow;
import dranoNia.FullSFA.data.ShelfPriceTable;

final class PesqConcDeleteClickListener implements View.OnClickListener {
    final frm_PesqConc form;

    PesqConcDeleteClickListener(frm_PesqConc form) {
        this.form = form;
    }

    @Override
    public final void onClick(View view) {
        ModalDialogHelper dialog = new ModalDialogHelper();
        if (dialog.showConfirm("Confirma a exclusão?", "Atenção", "Sim", "Não", this.form)) {
            String brandId = this.form.comboBrand.getSelectedValue();
            // The product id is the tag of the row at selectedPosition, which the item click
            // listener sets; the brand listener stored product ids as row tags.
            String prodconId = ((TextRow) this.form.listProducts.sortableItems.get(this.form.listProducts.listAdapter.selectedPosition)).tag.toString();
            if (this.form.sessionState.findFirst("clie_id = '" + this.form.clientId + "' and marca_id = '" + brandId + "' and prodcon_id = '" + prodconId + "'")) {
                if (this.form.shopDataSource.existsByKey(this.form.sessionState.id.getValue())) {
                    pnl_ExtShopPrecoLib shopPriceLib = this.form.panelShopPrice;
                    ShelfPriceTable concProduct = this.form.sessionState;
                    ShopPrecoTable shopPriceData = this.form.shopDataSource;
                    FListView productList = this.form.listProducts;
                }

                // column tracks the last enabled column after the description at index 0, in the
                // same flag order used to build the rows. For example, with quantity off and price
                // and position on, price is cleared at index 1 and position at 2.
                int column = 0;
                if (this.form.flagShowQty.indexOf("S") >= 0) {
                    ((TextRow) this.form.listProducts.sortableItems.get(this.form.listProducts.listAdapter.selectedPosition)).items.set(1, "");
                    this.form.textQty.setText("");
                    column = 1;
                }

                if (this.form.flagShowPrice.indexOf("S") >= 0) {
                    column++;
                    ((TextRow) this.form.listProducts.sortableItems.get(this.form.listProducts.listAdapter.selectedPosition)).items.set(column, "");
                    this.form.textPrice.setText("");
                }

                if (this.form.flagShowPosition.indexOf("S") >= 0) {
                    column++;
                    ((TextRow) this.form.listProducts.sortableItems.get(this.form.listProducts.listAdapter.selectedPosition)).items.set(column, "");
                    this.form.textPosition.setText("");
                }

                // The shop-price entry is removed by the record's id, then the record itself by
                // its key values.
                this.form.shopDataSource.deleteByKey(this.form.sessionState.id.getValue());
                this.form.sessionState.deleteByKeyValues();
            }

            // The adapter is notified so the blanked cells are redrawn before the root panel
            // returns.
            this.form.listProducts.listAdapter.notifyDataSetChanged();
            this.form.panelKeypad.setVisibility(View.INVISIBLE);
            this.form.panelRoot.setVisibility(View.VISIBLE);
            this.form.setContentView(this.form.panelRoot);
        }

    }
}
