package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;
import android.widget.AdapterView;

import dranoNia.FullSFA.data.tables.AppParams;
import dranoNia.FullSFA.data.ProductTable;

/**
 * When a supplier is picked, this reloads the products filtered by supplier alone; group and
 * subgroup are passed empty.
 */
final class BrandSelectedListener implements AdapterView.OnItemSelectedListener {

    final frm_Precos form;

    BrandSelectedListener(frm_Precos form) {
        this.form = form;
    }

    @Override
    public final void onItemSelected(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong) {
        // With no supplier selected, the list keeps its previous content.
        if(form.comboForn.hasSelection()) {
           String fornecedor = form.comboForn.getSelectedValue();
           new ProductTable();
           if(!form.exibirAvancado) {
              if(AppParams.configFlags[2].equals("S")) {
                 form.listBox.setAdapter(ProductTable.filterProducts(form.listaPrecoId, "", "", fornecedor,  form.activity));
              } else {
                 form.listBox.setAdapter(ProductTable.filterProducts("", "", "", fornecedor,  form.activity));
              }
           } else if(AppParams.configFlags[2].equals("S")) {
              ProductTable.fillFilteredListView(form.listaPrecoId, "", "", fornecedor, form.listViewIconColor, AppParams.displayFlags[0].equals("S"), AppParams.displayFlags[1].equals("S"), true);
           } else {
              ProductTable.fillFilteredListView(form.listaPrecoId, "", "", fornecedor, form.listViewIconColor, AppParams.displayFlags[0].equals("S"), AppParams.displayFlags[1].equals("S"), false);
           }
        }
    }

   @Override
   public final void onNothingSelected(AdapterView paramAdapterView) {}
}
