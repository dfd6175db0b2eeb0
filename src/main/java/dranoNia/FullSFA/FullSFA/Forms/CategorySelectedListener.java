/*
 * Reacts to a group chosen in comboGrupo on the price screen. When filtroOptions[0] contains 'S',
 * it rebuilds the subgroup combo and resizes the layout to make room for that row. When
 * filtroOptions[2] is "S", it refills the product list by group right away; otherwise it empties
 * the plain list. The list refill picks the plain list box or the icon list view from the form's
 * exibirAvancado flag.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;
import android.widget.AdapterView;

import dranoNia.FullSFA.GerSFA.FComboBox;
import dranoNia.FullSFA.data.AplConfig;
import dranoNia.FullSFA.data.ProductTable;
import dranoNia.FullSFA.data.SubGroupTable;

final class CategorySelectedListener implements AdapterView.OnItemSelectedListener {

    final frm_Precos form;

    CategorySelectedListener(frm_Precos form) {
        this.form = form;
    }

    @Override
    public final void onItemSelected(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong) {
        if(form.comboGrupo.hasSelection()) {
            String grupo = form.comboGrupo.getSelectedValue();
            // indexOf means any 'S' in the first option string enables subgroups. The subgroup
            // source is priceListSubGroupSpinner with the price list id when configFlags[2] is
            // "S", and groupSpinner with the group only otherwise.
            if(form.filtroOptions[0].indexOf('S') >= 0) {
                if(dranoNia.FullSFA.data.AplConfig.configFlags[2].equals("S")) {
                    FComboBox spinner = form.comboSubGru;
                    new SubGroupTable();
                    spinner.setAdapter(SubGroupTable.priceListSubGroupSpinner(grupo,  form.listaPrecoId,  form.activity));
                } else {
                    FComboBox spinner = form.comboSubGru;
                    new SubGroupTable();
                    spinner.setAdapter(SubGroupTable.groupSpinner(grupo, form.activity));
                }
            	// applyLayout gets 90 when the subgroup row is shown and 45 when it is hidden. The
            	// T filter passes 0.
            	form.applyLayout(90);
            	form.labelSubGru.setVisibility(View.VISIBLE);
            	form.comboSubGru.setVisibility(View.VISIBLE);
            } else {
            	form.applyLayout(45);
            	form.labelSubGru.setVisibility(View.INVISIBLE);
            	form.comboSubGru.setVisibility(View.INVISIBLE);
            }
            // The group value is passed as the second filter argument, with empty subgroup and
            // supplier.
            if(form.filtroOptions[2].equals("S")) {
                new ProductTable();
                if(!form.exibirAvancado) {
                    if(dranoNia.FullSFA.data.AplConfig.configFlags[2].equals("S")) {
                        form.listBox.setAdapter(ProductTable.filterProducts(form.listaPrecoId, grupo, "", "",  form.activity));
                    } else {
                        form.listBox.setAdapter(ProductTable.filterProducts("", grupo, "", "",  form.activity));
                    }
                } else if(dranoNia.FullSFA.data.AplConfig.configFlags[2].equals("S")) {
                    ProductTable.fillFilteredListView(form.listaPrecoId, grupo, "", "", form.listViewIconColor, dranoNia.FullSFA.data.AplConfig.pedItemFlags[0].equals("S"), dranoNia.FullSFA.data.AplConfig.pedItemFlags[1].equals("S"), true);
                } else {
                    ProductTable.fillFilteredListView(form.listaPrecoId, grupo, "", "", form.listViewIconColor, dranoNia.FullSFA.data.AplConfig.pedItemFlags[0].equals("S"), dranoNia.FullSFA.data.AplConfig.pedItemFlags[1].equals("S"), false);
                }
            } else {
                // A null adapter empties the plain list box; the advanced icon list view is left
                // as it was.
                form.listBox.setAdapter(null);
            }
        } else {
            // With no group selected, the subgroup combo's items are cleared so it no longer shows
            // the previous group's subgroups.
            form.comboSubGru.clearItems();
        }
    }

   @Override
   public final void onNothingSelected(AdapterView paramAdapterView) {}
}
