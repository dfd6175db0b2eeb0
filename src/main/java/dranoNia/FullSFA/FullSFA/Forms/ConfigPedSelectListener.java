/*
 * Selection handler for the order type combo that calls onTipoPedidoChanged on the form only when
 * the combo holds a selection. A move to no selection does nothing.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;
import android.widget.AdapterView;

final class ConfigPedSelectListener implements AdapterView.OnItemSelectedListener {
   final frm_ConfigPed formulario;

   ConfigPedSelectListener(frm_ConfigPed formulario) {
      this.formulario = formulario;
   }

   public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
      if(this.formulario.tipoPedCombo.hasSelection()) {
         this.formulario.onTipoPedidoChanged();
      }

   }

   public final void onNothingSelected(AdapterView<?> parent) {
   }
}
