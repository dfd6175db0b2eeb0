/*
 * A click opens the owner's fine dialog through showFineDialog.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;

final class TitulosCliClickListener implements View.OnClickListener {
   final frm_TitulosCli owner;

   TitulosCliClickListener(frm_TitulosCli owner) {
      this.owner = owner;
   }

   public final void onClick(View view) {
      this.owner.showFineDialog();
   }
}
