/*
 * On a dialog button press, closes the copy form only when form.confirmed is set; after a failed
 * copy the form stays open.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.content.DialogInterface;

final class CopiaDbClickListener implements DialogInterface.OnClickListener {
   final frm_SuporteCopiaDB form;

   CopiaDbClickListener(frm_SuporteCopiaDB form) {
      this.form = form;
   }

   public final void onClick(DialogInterface dialog, int which) {
      if(this.form.confirmed) {
         this.form.finish();
      }
   }
}
