/*
 * Click handler that ignores its view and calls confirmExit on the shared frm_PedForms instance.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;

final class ConfigPedRefreshListener implements View.OnClickListener {
   final frm_ConfigPed formulario;

   ConfigPedRefreshListener(frm_ConfigPed formulario) {
      this.formulario = formulario;
   }

   public final void onClick(View view) {
      frm_PedForms.instance.confirmExit();
   }
}
