/*
 * Reloads the price screen's product list when a supplier is picked in comboForn. It filters by
 * that supplier alone, with empty group and subgroup arguments. It reads listaPrecoId and
 * exibirAvancado from the shared frm_Precos form to choose between refilling the plain list box
 * and refilling the advanced icon list view.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;
import android.widget.AdapterView;

import dranoNia.FullSFA.data.AplConfig;
import dranoNia.FullSFA.data.ProductTable;

final class BrandSelectedListener implements AdapterView.OnItemSelectedListener {

    final frm_Precos form;

    BrandSelectedListener(frm_Precos form) {
        this.form = form;
    }

    @Override
    public final void onItemSelected(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong) {
        // Nothing happens when the combo has no selection, and onNothingSelected is empty.
        if(form.comboForn.hasSelection()) {
           String fornecedor = form.comboForn.getSelectedValue();
           new ProductTable();
           if(!form.exibirAvancado) {
              // When configFlags[2] is not "S", the plain list's filterProducts call gets "" in
              // place of listaPrecoId.
              if(dranoNia.FullSFA.data.AplConfig.configFlags[2].equals("S")) {
                 form.listBox.setAdapter(ProductTable.filterProducts(form.listaPrecoId, "", "", fornecedor,  form.activity));
              } else {
                 form.listBox.setAdapter(ProductTable.filterProducts("", "", "", fornecedor,  form.activity));
              }
           } else if(dranoNia.FullSFA.data.AplConfig.configFlags[2].equals("S")) {
              ProductTable.fillFilteredListView(form.listaPrecoId, "", "", fornecedor, form.listViewIconColor, dranoNia.FullSFA.data.AplConfig.pedItemFlags[0].equals("S"), dranoNia.FullSFA.data.AplConfig.pedItemFlags[1].equals("S"), true);
           } else {
              ProductTable.fillFilteredListView(form.listaPrecoId, "", "", fornecedor, form.listViewIconColor, dranoNia.FullSFA.data.AplConfig.pedItemFlags[0].equals("S"), dranoNia.FullSFA.data.AplConfig.pedItemFlags[1].equals("S"), false);
           }
        }
    }

   @Override
   public final void onNothingSelected(AdapterView paramAdapterView) {}
}
