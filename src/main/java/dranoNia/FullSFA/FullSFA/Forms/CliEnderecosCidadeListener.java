/*
 * Rebuilds the city combo of the address form from apl_cidades whenever a selection event fires.
 * The cities are filtered by the UF chosen in ufCombo and, when AplConfig.filterByCompany is set,
 * also by company. The list starts with a blank entry and is sorted before being attached. If
 * form.searchText holds a city id, it picks that city and then clears the text. The item-click
 * listener sets this id before it selects the UF.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

import dranoNia.FullSFA.GerSFA.AppDatabase;
import dranoNia.FullSFA.GerSFA.AppUtils;
import dranoNia.FullSFA.GerSFA.FComboBox;
import dranoNia.FullSFA.GerSFA.NamedValue;
import dranoNia.FullSFA.GerSFA.TextSpinnerAdapter;
import dranoNia.FullSFA.data.AplConfig;
import dranoNia.FullSFA.data.AppConfig;
import dranoNia.FullSFA.data.CityTable;

final class CliEnderecosCidadeListener
   implements AdapterView.OnItemSelectedListener
{
   final frm_CliEnderecos form;

   CliEnderecosCidadeListener(frm_CliEnderecos enderecos)
   {
      form = enderecos;
   }

   @Override
   public final void onItemSelected(AdapterView parent, View view, int position, long id)
   {
      // Without a UF selection nothing is reloaded, and the current city list stays as it was.
      if(!form.ufCombo.hasSelection()) {
         return;
      } else {
         String ufId = ((NamedValue)form.ufCombo.getSelectedItem()).value.toString();
         FComboBox cidadeCombo = form.cidadeCombo;
         new CityTable();
         Context context = form.context;
         TextSpinnerAdapter adapter = new TextSpinnerAdapter(context);
         adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
         String sql = "select t.descricao descricao, t.id id  from apl_cidades t where t.uf_id = ?"
               + (AplConfig.filterByCompany ? "   and (ifnull(t.empresa,'') = '' or t.empresa = ?)" : "");
         // The argument count follows the SQL: the company filter adds a second placeholder, bound
         // to companyCode. Rows with a blank or null empresa are kept for every company.
         String[] args = AplConfig.filterByCompany
               ? new String[] {ufId, String.valueOf(AppConfig.companyCode)}
               : new String[] {ufId};
         Cursor cursor = AppDatabase.database.rawQuery(sql, args);
         int descricaoIndex = cursor.getColumnIndex("descricao");
         int idIndex = cursor.getColumnIndex("id");
         boolean hasRow = cursor.moveToFirst();
         // The blank first entry has a null id and an empty label, giving the combo a 'no city'
         // choice.
         adapter.add(new NamedValue(null, ""));

         for(; hasRow; hasRow = cursor.moveToNext()) {
            adapter.add(new NamedValue(cursor.getString(idIndex), cursor.getString(descricaoIndex)));
         }

         cursor.close();
         adapter.sort(null);
         cidadeCombo.setAdapter(adapter);
         if(!form.searchText.equals("")) {
            AppUtils.selectComboItem(form.cidadeCombo, form.searchText);
            // Cleared after one use so later UF changes don't reselect the previous record's city.
            form.searchText = "";
         }

         return;
      }
   }

   @Override
   public final void onNothingSelected(AdapterView parent)
   {
      // With nothing selected the city combo loses its adapter, leaving no cities to pick.
      form.cidadeCombo.setAdapter(null);
   }
}
