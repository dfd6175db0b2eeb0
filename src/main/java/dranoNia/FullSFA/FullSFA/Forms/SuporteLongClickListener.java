/*
 * A long press opens the copy form's options menu. Returning false reports the long press as not
 * consumed.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;

final class SuporteLongClickListener implements View.OnLongClickListener {
   final frm_SuporteCopiaDB form;

   SuporteLongClickListener(frm_SuporteCopiaDB form) {
      this.form = form;
   }

   public final boolean onLongClick(View view) {
      this.form.openOptionsMenu();
      return false;
   }
}
