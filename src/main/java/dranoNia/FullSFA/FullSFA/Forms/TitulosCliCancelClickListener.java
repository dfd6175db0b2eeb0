/*
 * A click cancels the owner's dialog, which runs any cancel listener attached to it.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;

final class TitulosCliCancelClickListener implements View.OnClickListener {
   final frm_TitulosCli owner;

   TitulosCliCancelClickListener(frm_TitulosCli owner) {
      this.owner = owner;
   }

   public final void onClick(View view) {
      this.owner.dialog.cancel();
   }
}
