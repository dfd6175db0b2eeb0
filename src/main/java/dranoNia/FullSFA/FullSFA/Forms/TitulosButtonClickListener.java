/*
 * Any click reloads the owner frm_Titulos list through reload().
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;

final class TitulosButtonClickListener implements View.OnClickListener {
   final frm_Titulos owner;

   TitulosButtonClickListener(frm_Titulos owner) {
      this.owner = owner;
   }

   public final void onClick(View view) {
      this.owner.reload();
   }
}
