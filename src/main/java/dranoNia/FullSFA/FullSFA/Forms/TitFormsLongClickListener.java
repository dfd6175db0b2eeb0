/*
 * A long press opens the frm_TitForms options menu; returning false leaves the long press
 * unconsumed.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;

final class TitFormsLongClickListener implements View.OnLongClickListener {
   final frm_TitForms form;

   TitFormsLongClickListener(frm_TitForms form) {
      this.form = form;
   }

   public final boolean onLongClick(View view) {
      this.form.openOptionsMenu();
      return false;
   }
}
