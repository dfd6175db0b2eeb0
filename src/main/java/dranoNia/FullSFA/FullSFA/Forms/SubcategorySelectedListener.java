/*
 * Refills the price screen's product list when a subgroup is chosen in comboSubGru. It filters by
 * the current group and that subgroup, with no supplier. The form's exibirAvancado flag chooses
 * between the plain list box and the icon list view. configFlags[2] decides whether filterProducts
 * gets the price list id or "", and which final flag fillFilteredListView gets.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;
import android.widget.AdapterView;

import dranoNia.FullSFA.data.AplConfig;
import dranoNia.FullSFA.data.ProductTable;

final class SubcategorySelectedListener implements AdapterView.OnItemSelectedListener {

    final frm_Precos form;

    SubcategorySelectedListener(frm_Precos form) {
        this.form = form;
    }

    @Override
    public final void onItemSelected(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong) {
        if(form.comboSubGru.hasSelection()) {
            // The group is read from comboGrupo at this moment, so the filter uses whatever group
            // is selected there now.
            String grupo = form.comboGrupo.getSelectedValue();
            String subGrupo = form.comboSubGru.getSelectedValue();
            new ProductTable();
            if(!form.exibirAvancado) {
                if(dranoNia.FullSFA.data.AplConfig.configFlags[2].equals("S")) {
                    form.listBox.setAdapter(ProductTable.filterProducts(form.listaPrecoId, grupo, subGrupo, "",  form.activity));
                } else {
                	form.listBox.setAdapter(ProductTable.filterProducts("", grupo, subGrupo, "",  form.activity));
                }
            } else if(dranoNia.FullSFA.data.AplConfig.configFlags[2].equals("S")) {
                ProductTable.fillFilteredListView(form.listaPrecoId, grupo, subGrupo, "",  form.listViewIconColor, dranoNia.FullSFA.data.AplConfig.pedItemFlags[0].equals("S"), dranoNia.FullSFA.data.AplConfig.pedItemFlags[1].equals("S"), true);
            } else {
                ProductTable.fillFilteredListView(form.listaPrecoId, grupo, subGrupo, "",  form.listViewIconColor, dranoNia.FullSFA.data.AplConfig.pedItemFlags[0].equals("S"), dranoNia.FullSFA.data.AplConfig.pedItemFlags[1].equals("S"), false);
            }
        }
    }

   @Override
   public final void onNothingSelected(AdapterView paramAdapterView) {}
}
