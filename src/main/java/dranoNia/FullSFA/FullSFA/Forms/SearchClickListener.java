/*
 * Runs a product search from the price form's search box. An exact code match, limited to products
 * with no company or the current company when that filter is on, opens the product in the price
 * panel unless it is inactive. Otherwise the plain list box or the advanced icon list is filled,
 * with or without the price list, the keyboard is hidden and the group or supplier combo goes back
 * to its first entry.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import dranoNia.FullSFA.GerSFA.ErrorDialogs;
import dranoNia.FullSFA.data.AplConfig;
import dranoNia.FullSFA.data.AppConfig;
import dranoNia.FullSFA.data.ProductTable;

final class SearchClickListener implements View.OnClickListener {
    final frm_Precos form;

    SearchClickListener(frm_Precos form) {
        this.form = form;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        ProductTable product = new ProductTable();
        // Single quotes are doubled so the text fits inside a SQL string literal.
        String searchText = this.form.textBoxPesquisa.getTextValue().trim().replace("'", "''");
        // findFirst fills product's fields when a row matches, which is why active and idField can
        // be read right after.
        if (product.findFirst("codigo = '" + searchText + "'" + (AplConfig.filterByCompany ? " and (ifnull(empresa,'') = '' or empresa = '" + AppConfig.companyCode + "')" : ""))) {
            if (product.active.getValue().equals("N")) {
                ErrorDialogs.showError("Produto inativo!", "Atenção", this.form.activity);
                return;
            }
            // Both lists lose their selection, since the product came from the code box rather
            // than from a row.
            this.form.listBox.setSelectedPosition(-1);
            this.form.listViewIconColor.setSelectedPosition(-1);
            this.form.loadProduct(product.idField.getValue());
            this.form.panelGrupo.setVisibility(View.INVISIBLE);
            this.form.panelPreco.setVisibility(View.VISIBLE);
            this.form.activity.setContentView(this.form.panelPreco);
            return;
        }
        searchText.replace(' ', '%');
        // The list searches get the raw box text, not the escaped text. configFlags[2] set to "S"
        // adds the price list to the search.
        this.form.exibirAvancado = this.form.checkExibirAvancado.isChecked();
        // Unchecked means the simple search into listBox, and checked means the icon list view.
        if (!this.form.exibirAvancado) {
            if (AplConfig.configFlags[2].equals("S")) {
                this.form.listBox.setAdapter(ProductTable.searchProductsByPriceList(this.form.textBoxPesquisa.getTextValue(), this.form.listaPrecoId, this.form.activity));
            } else {
                this.form.listBox.setAdapter(ProductTable.searchProducts(this.form.textBoxPesquisa.getTextValue(), this.form.activity));
            }
        } else if (AplConfig.configFlags[2].equals("S")) {
            // The first two pedItemFlags become boolean options, and the last argument mirrors
            // whether configFlags[2] is "S".
            ProductTable.fillSearchListView(this.form.textBoxPesquisa.getTextValue(), this.form.listaPrecoId, this.form.listViewIconColor, AplConfig.pedItemFlags[0].equals("S"), AplConfig.pedItemFlags[1].equals("S"), true);
        } else {
            ProductTable.fillSearchListView(this.form.textBoxPesquisa.getTextValue(), this.form.listaPrecoId, this.form.listViewIconColor, AplConfig.pedItemFlags[0].equals("S"), AplConfig.pedItemFlags[1].equals("S"), false);
        }
        ((InputMethodManager) this.form.getSystemService("input_method")).hideSoftInputFromWindow(this.form.textBoxPesquisa.getWindowToken(), 0);
        // The filter mode decides which combo is reset after the search.
        String mode = this.form.comboFiltro.getSelectedValue();
        // In group mode the subgroup label and combo are hidden, the group combo goes back to its
        // first entry and the layout is reapplied with 45.
        if (mode.equals("G")) {
            this.form.labelSubGru.setVisibility(View.INVISIBLE);
            this.form.comboSubGru.setVisibility(View.INVISIBLE);
            this.form.comboGrupo.setSelection(0);
            this.form.applyLayout(45);
        } else if (mode.equals("F")) {
            this.form.comboForn.setSelection(0);
        }
    }
}
