/*
 * Opens the tapped client's titles. It hides the static titles view on frm_TitForms and passes the
 * client code to clientTitulosView.loadTitles, with the owner's radio buttons, the only-due
 * checkbox and a rep filter.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;
import android.widget.AdapterView;

import dranoNia.FullSFA.data.AppConfig;

final class TitulosItemClickListener implements AdapterView.OnItemClickListener {
   final frm_Titulos owner;

   TitulosItemClickListener(frm_Titulos owner) {
      this.owner = owner;
   }

   public final void onItemClick(AdapterView parent, View view, int position, long id) {
      String code = ((TitulosItem)this.owner.tituloAdapter.items.get(position)).code;
      frm_TitForms.titulosView.setVisibility(View.INVISIBLE);
      String rep = "";
      if(AppConfig.flagEnabled) {
         rep = "";
         if(this.owner.repComboBox.hasSelection()) {
            rep = "";
            if(!this.owner.repComboBox.getSelectedValue().equals("TODOS")) {
               rep = this.owner.repComboBox.getSelectedValue();
            }
         }
      }

      frm_TitForms.clientTitulosView.loadTitles(code, this.owner.allRadioButton.isChecked(), this.owner.dueRadioButton.isChecked(), this.owner.overdueRadioButton.isChecked(), rep, this.owner.onlyDueCheckBox.isChecked());
   }
}
