/*
 * Selection handler for the price list combo. When apl_condpaglispre has any rows, it stores the
 * chosen list in the current order and calls loadCondicoes on the form. Otherwise the selection
 * changes only the combo, and in this code only the confirm handler writes the order's
 * priceListId.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;
import android.widget.AdapterView;

import dranoNia.FullSFA.GerSFA.AppDatabase;
import dranoNia.FullSFA.data.AppConfig;

final class ConfigPedPriceTableListener implements AdapterView.OnItemSelectedListener {
   final frm_ConfigPed formulario;

   ConfigPedPriceTableListener(frm_ConfigPed formulario) {
      this.formulario = formulario;
   }

   public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
      // Payment conditions are reloaded only when they are bound to price lists
      if(this.formulario.listaPrecoCombo.hasSelection() && !AppDatabase.queryString("select count(*) cont from apl_condpaglispre").equals("0")) {
         AppConfig.currentOrder.priceListId.setValue(this.formulario.listaPrecoCombo.getSelectedValue());
         this.formulario.loadCondicoes();
      }

   }

   public final void onNothingSelected(AdapterView<?> parent) {
   }
}
