/*
 * Reloads the titles list when the rep combo reports a selection, and only while it has one.
 * onNothingSelected does nothing.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;
import android.widget.AdapterView;

final class TitulosItemSelectedListener implements AdapterView.OnItemSelectedListener {
   final frm_Titulos owner;

   TitulosItemSelectedListener(frm_Titulos owner) {
      this.owner = owner;
   }

   public final void onItemSelected(AdapterView parent, View view, int position, long id) {
      if(this.owner.repComboBox.hasSelection()) {
         this.owner.reload();
      }

   }

   public final void onNothingSelected(AdapterView parent) {
   }
}
