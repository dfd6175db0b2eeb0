/*
 * Prepares the address form for a new address when the new button is clicked, unless the limit in
 * cadastroValues[0] has been reached. It clears the text fields and preselects a type and a UF. It
 * then marks the record as new, with an empty recordId and tipoCadastro 'I', and lays out the
 * fields for that type. Finally it shows the detail layout with delete disabled and save enabled.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;

import dranoNia.FullSFA.EspSFA.Forms.Obr.pnl_ExtCliEnderecosLib;
import dranoNia.FullSFA.EspSFA.data.EnderecoTable;
import dranoNia.FullSFA.GerSFA.AppDatabase;
import dranoNia.FullSFA.GerSFA.AppUtils;
import dranoNia.FullSFA.data.AddressTable;
import dranoNia.FullSFA.data.AppConfig;
import dranoNia.FullSFA.data.BranchTable;
import dranoNia.FullSFA.data.Company;

final class CliEnderecosNovoClickListener
   implements View.OnClickListener
{
   final frm_CliEnderecos form;

   CliEnderecosNovoClickListener(frm_CliEnderecos enderecos)
   {
      form = enderecos;
   }

   @Override
   public final void onClick(View view)
   {
      // The limit is compared with the rows already in the list. With cadastroValues[0] set to '3'
      // and three rows, 3 <= 3 blocks the new address.
      if(AppUtils.parseIntSafe(form.cadastroValues[0]) <= form.addressList.items.size()) {
         AppUtils.showWarning("Excedeu o limite de endereços.", "Atenção", form.context);
      } else {
         // With exactly two type entries, the one at position 1 is selected; otherwise -1 leaves
         // no selection.
         if(form.tipoCombo.getAdapter().getCount() == 2) {
            form.tipoCombo.setSelection(1);
         } else {
            form.tipoCombo.setSelection(-1);
         }

         form.enderecoBox.setText("");
         form.numeroBox.setText("");
         form.complementoBox.setText("");
         form.bairroBox.setText("");
         form.cepBox.setText("");
         form.foneBox.setText("");
         AppConfig.configTable.loadByKey("Clie_IE");
         // The Clie_IE setting is split on ';' with empty fields kept. When its third field is
         // 'S', the UF comes from the client's stateId and the fallbacks below are skipped.
         String[] ieConfig = AppConfig.configTable.valor.getValue().split(";", -1);
         boolean ufSelected = false;
         if(ieConfig.length > 2 && ieConfig[2].equals("S")) {
            AppUtils.selectComboItem(form.ufCombo, form.client.stateId.getValue());
            ufSelected = true;
         }

         if(!ufSelected) {
            // fall back to the UF of the company's default branch
            Company company = new Company();
            if(company.loadByKey(AppConfig.companyCode)) {
               String branchId = company.defaultBranchId.getValue();
               if(!branchId.equals("")) {
                  BranchTable branch = new BranchTable();
                  if(branch.loadByKey(branchId)) {
                     AppUtils.selectComboItem(form.ufCombo, branch.ufId.getValue());
                  }
               }
            }

            if(!form.ufCombo.hasSelection()) {
               // Last resort: if apl_cidades holds cities for a single UF only, that UF is
               // selected.
               if(AppDatabase.queryString("select count(distinct uf_id) count from apl_cidades").equals("1")) {
                  form.ufCombo.selectByValue(AppDatabase.queryString("select distinct uf_id uf_id from apl_cidades"));
               }

               if(!form.ufCombo.hasSelection()) {
                  // If there is still no UF, the city list is emptied so no city from an earlier
                  // address stays selectable.
                  form.cidadeCombo.setAdapter(null);
               }
            }
         }

         form.pontoRefBox.setText("");
         form.query.recordId.setValue("");
         // Empty recordId together with tipoCadastro 'I' marks the record as new, and layoutFields
         // arranges the fields for that type.
         form.query.tipoCadastro.setValue("I");
         form.layoutFields(form.query.tipoCadastro.getValue());
         form.deleteButton.setEnabled(false);
         form.saveButton.setEnabled(true);
         form.headerLayout.setVisibility(View.INVISIBLE);
         form.detailLayout.setVisibility(View.VISIBLE);
         pnl_ExtCliEnderecosLib extPanel = form.extPanel;
         AddressTable query = form.query;
         EnderecoTable appSettings = form.appSettings;
      }
   }
}
