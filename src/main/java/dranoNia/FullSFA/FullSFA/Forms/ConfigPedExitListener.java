/*
 * Dialog button handler that finishes the activity behind frm_ConfigPed's context. The context
 * must be an Activity, or the cast throws.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.app.Activity;
import android.content.DialogInterface;

final class ConfigPedExitListener implements DialogInterface.OnClickListener {
   final frm_ConfigPed formulario;

   ConfigPedExitListener(frm_ConfigPed formulario) {
      this.formulario = formulario;
   }

   public final void onClick(DialogInterface dialog, int which) {
      ((Activity)this.formulario.context).finish();
   }
}
