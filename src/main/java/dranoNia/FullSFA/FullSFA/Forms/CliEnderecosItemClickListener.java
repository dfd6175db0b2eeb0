/*
 * Opens an existing address for editing when a row of the address list is tapped. The row's tag is
 * the record key. If form.query loads it, the delete and save buttons are enabled from the
 * record's tipoCadastro and the permission string cadastroValues[2]. The detail fields are then
 * filled from the record, and the header layout is swapped for the detail layout. When the key
 * fails to load, only the selected position changes.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;
import android.widget.AdapterView;

import dranoNia.FullSFA.EspSFA.Forms.Obr.pnl_ExtCliEnderecosLib;
import dranoNia.FullSFA.EspSFA.data.EnderecoTable;
import dranoNia.FullSFA.GerSFA.AppUtils;
import dranoNia.FullSFA.GerSFA.CheckRow;
import dranoNia.FullSFA.data.AddressTable;

final class CliEnderecosItemClickListener
   implements AdapterView.OnItemClickListener
{
   final frm_CliEnderecos form;

   CliEnderecosItemClickListener(frm_CliEnderecos enderecos)
   {
      form = enderecos;
   }

   @Override
   public final void onItemClick(AdapterView parent, View view, int position, long id)
   {
      // Marks the tapped row in the adapter before the load, whether or not the load succeeds.
      form.addressList.adapter.selectedPosition = position;
      String key = ((CheckRow)form.addressList.items.get(position)).tag.toString();
      if(form.query.loadByKey(key)) {
         // Delete is always allowed for tipoCadastro 'I'. For any other type it is allowed only
         // when cadastroValues[2] contains char 69 ('E'). The block further down recomputes the
         // same state.
         if(!form.query.tipoCadastro.getValue().equals("I")) {
            if(form.cadastroValues[2].indexOf(69) < 0) {
               form.deleteButton.setEnabled(false);
            } else {
               form.deleteButton.setEnabled(true);
            }
         } else {
            form.deleteButton.setEnabled(true);
         }

         // A record with an empty tipoCadastro is marked 'A' in memory. Saving it then requires
         // char 65 ('A') in cadastroValues[2], while any other type can always be saved.
         if(form.query.tipoCadastro.getValue().equals("")) {
            form.query.tipoCadastro.setValue("A");
            if(form.cadastroValues[2].indexOf(65) < 0) {
               form.saveButton.setEnabled(false);
            } else {
               form.saveButton.setEnabled(true);
            }
         } else {
            form.saveButton.setEnabled(true);
         }

         if(form.query.tipoCadastro.getValue().equals("I")) {
            form.deleteButton.setEnabled(true);
         } else if(form.cadastroValues[2].indexOf(69) >= 0) {
            form.deleteButton.setEnabled(true);
         } else {
            form.deleteButton.setEnabled(false);
         }

         AppUtils.selectComboItem(form.tipoCombo, form.query.tipoEnderecoId.getValue());
         form.enderecoBox.setText(form.query.endereco.getValue());
         form.numeroBox.setText(form.query.numero.getValue());
         form.complementoBox.setText(form.query.complemento.getValue());
         form.bairroBox.setText(form.query.bairro.getValue());
         // The CEP is shown as digits only, whatever formatting it was stored with.
         form.cepBox.setText(AppUtils.extractDigits(form.query.cep.getValue()));
         form.foneBox.setText(form.query.fone.getValue());
         // searchText must be set before the UF is selected: the UF change reloads the cities and
         // uses this id to pick the record's city.
         form.searchText = form.query.cidadeId.getValue();
         AppUtils.selectComboItem(form.ufCombo, form.query.ufId.getValue());
         form.pontoRefBox.setText(form.query.pontoReferencia.getValue());
         form.layoutFields(form.query.tipoCadastro.getValue());
         form.headerLayout.setVisibility(View.INVISIBLE);
         form.detailLayout.setVisibility(View.VISIBLE);
         form.appSettings.loadByKey(key);
         pnl_ExtCliEnderecosLib extPanel = this.form.extPanel;
         AddressTable query = form.query;
         EnderecoTable appSettings = form.appSettings;
      }
   }
}
