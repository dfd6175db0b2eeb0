/*
 * Handles the button that applies the price-screen filter. It checks that a price list and a
 * filter type are chosen, stores them on the shared frm_Precos form, and then prepares the group
 * panel as the activity's content view. For filter "T" it hides the group, subgroup and supplier
 * pickers. It then loads products into the plain list box, or into the icon list view when the
 * advanced check box is ticked. "G" and "F" are handed to the form. The selection listeners later
 * read the listaPrecoId and exibirAvancado values stored here.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.database.Cursor;
import android.view.View;

import dranoNia.FullSFA.GerSFA.AppDatabase;
import dranoNia.FullSFA.GerSFA.ErrorDialogs;
import dranoNia.FullSFA.GerSFA.FListBox;
import dranoNia.FullSFA.GerSFA.ListboxAdapter;
import dranoNia.FullSFA.GerSFA.NamedValue;
import dranoNia.FullSFA.data.AppConfig;
import dranoNia.FullSFA.data.AplConfig;
import dranoNia.FullSFA.data.ProductTable;

final class ApplyFilterClickListener implements View.OnClickListener {

   final frm_Precos form;

   ApplyFilterClickListener(frm_Precos form) {

      this.form = form;
   }

   @Override
   public final void onClick(View paramView) {
      if(!form.comboListaPreco.hasSelection()) {
         ErrorDialogs.showError("Selecione a Lista de Preços", "Atenção", form.activity);
         return;
      }
      // The price list id is stored before the filter check. A click that has a price list but no
      // filter still updates listaPrecoId before the warning returns.
      form.listaPrecoId = form.comboListaPreco.getSelectedValue();

      if(!form.comboFiltro.hasSelection()) {
         ErrorDialogs.showError("Selecione o Filtro de Busca", "Atenção", form.activity);
         return;
      }
      String filtro = form.comboFiltro.getSelectedValue();
      form.exibirAvancado = form.checkExibirAvancado.isChecked();
      if(filtro.equals("T")) {
         form.labelGrupo.setVisibility(View.INVISIBLE);
         form.comboGrupo.setVisibility(View.INVISIBLE);
         form.labelSubGru.setVisibility(View.INVISIBLE);
         form.comboSubGru.setVisibility(View.INVISIBLE);
         form.labelForn.setVisibility(View.INVISIBLE);
         form.comboForn.setVisibility(View.INVISIBLE);
         form.applyLayout(0);
         if(!form.exibirAvancado) {

            // When configFlags[2] is "S", the price-list query below is used. Any other value
            // loads products through ProductTable.loadProducts, which gets no price list id.
            if(dranoNia.FullSFA.data.AplConfig.configFlags[2].equals("S")) {
               FListBox listBox = form.listBox;
               new ProductTable();
               String listaPrecoId = form.listaPrecoId;
               ListboxAdapter adapter = new ListboxAdapter(form.activity);
               adapter.setNotifyOnChange(true);
               // Active products of the selected price list, optionally restricted to the current company
               String[] args = dranoNia.FullSFA.data.AplConfig.filterByCompany
                       ? new String[] { String.valueOf(listaPrecoId), String.valueOf(AppConfig.companyCode) }
                       : new String[] { String.valueOf(listaPrecoId) };
               // The placeholder count follows filterByCompany. There is one ? for the price list,
               // and a second for the company code when the flag is set, in the same order as the
               // args array above.
               Cursor cursor = AppDatabase.database.rawQuery(new StringBuilder("select t.descricao, t.id  from apl_precos pre  inner join apl_produtos t on (t.id = pre.prod_id) where pre.lispre_id = ?")
                       .append("   and (t.ativo is null or t.ativo <> 'N')")
                       .append(dranoNia.FullSFA.data.AplConfig.filterByCompany
                       ? " and (ifnull(t.empresa,'') = '' or t.empresa = ?)" : "").append(" order by t.descricao").toString(), args);
               int idIndex = cursor.getColumnIndex("id");
               int descricaoIndex = cursor.getColumnIndex("descricao");
               // moveToFirst returns false on an empty result, so the adapter stays empty and the
               // list box shows no rows.
               for(boolean hasRow = cursor.moveToFirst(); hasRow; hasRow = cursor.moveToNext()) {
                  adapter.add(new NamedValue(cursor.getString(idIndex),
                          cursor.getString(descricaoIndex)));
               }
               // The adapter holds only the copied id and description pairs, so the cursor can be
               // closed before the adapter is attached.
               cursor.close();
               listBox.setAdapter(adapter);
            }
            else {
               FListBox listBox = form.listBox;
               new ProductTable();
               listBox.setAdapter(ProductTable.loadProducts(form.activity));
            }
            form.listViewIconColor.setVisibility(View.INVISIBLE);
            form.listBox.setVisibility(View.VISIBLE);
         }
         else {
            // Both advanced calls pass the price list id and the two pedItemFlags checks. Only the
            // last argument differs: it is true when configFlags[2] is "S".
            if(dranoNia.FullSFA.data.AplConfig.configFlags[2].equals("S")) {
               new ProductTable();
               ProductTable.fillProductListView(form.listaPrecoId, form.listViewIconColor, dranoNia.FullSFA.data.AplConfig.pedItemFlags[0].equals("S"), dranoNia.FullSFA.data.AplConfig.pedItemFlags[1].equals("S"), true);
            }
            else {
               new ProductTable();
               ProductTable.fillProductListView(form.listaPrecoId, form.listViewIconColor, dranoNia.FullSFA.data.AplConfig.pedItemFlags[0].equals("S"), dranoNia.FullSFA.data.AplConfig.pedItemFlags[1].equals("S"), false);
            }
            form.listBox.setVisibility(View.INVISIBLE);
            form.listViewIconColor.setVisibility(View.VISIBLE);
         }
      }
      else if(filtro.equals("G")) {
         form.showGrupo();
      }
      else if(filtro.equals("F")) {
         form.showFornecedor();
      }

      // This runs for every filter value that passed validation, including values other than T, G
      // or F. The search box is cleared and panelGrupo replaces mainPanel as the content view.
      form.textBoxPesquisa.setText("");
      form.mainPanel.setVisibility(View.INVISIBLE);
      form.panelGrupo.setVisibility(View.VISIBLE);
      form.activity.setContentView(form.panelGrupo);
   }
}
