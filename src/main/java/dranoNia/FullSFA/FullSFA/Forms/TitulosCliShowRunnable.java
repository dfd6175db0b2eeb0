/*
 * Posted with a delay by the title item-click listener; it makes the detail layout of
 * frm_TitulosCli visible, reaching the form through the listener's owner.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;

final class TitulosCliShowRunnable implements Runnable {
   final TitulosCliItemClickListener owner;

   TitulosCliShowRunnable(TitulosCliItemClickListener owner) {
      this.owner = owner;
   }

   public final void run() {
      this.owner.owner.detailLayout.setVisibility(View.VISIBLE);
   }
}
