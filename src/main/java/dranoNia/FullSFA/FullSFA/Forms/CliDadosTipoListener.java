/*
 * Reformats the client's document-number box when the type combo fires a selection. The value 'F'
 * selects the CPF mask and label, and any other value selects the CNPJ ones. With no selection,
 * nothing changes.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;
import android.widget.AdapterView;

final class CliDadosTipoListener
   implements AdapterView.OnItemSelectedListener
{
   final frm_CliDados form;

   CliDadosTipoListener(frm_CliDados dados)
   {
      form = dados;
   }

   @Override
   public final void onItemSelected(AdapterView parent, View view, int position, long id)
   {
      if(form.typeCombo.hasSelection()) {
         if(form.typeCombo.getSelectedValue().equals("F")) {
            form.cnpjBox.setMascara("###.###.###-##");
            form.cnpjLabel.setText("CPF");
         } else {
            form.cnpjBox.setMascara("##.###.###/####-##");
            form.cnpjLabel.setText("CNPJ");
         }

         // afterTextChanged(null) is called by hand so the box's watcher runs over the current
         // text with the newly set mask.
         form.cnpjBox.textWatcher.afterTextChanged(null);
      }

   }

   @Override
   public final void onNothingSelected(AdapterView parent) {}
}
