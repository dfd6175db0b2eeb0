/*
 * Selection handler for the combos of frm_ConfigPed that reads the chosen payment condition's
 * adjustment index. An index above 1 is shown as an increase percentage and an index below 1 as a
 * discount percentage, and the extension panel moves down to make room. An index of 1, or no
 * selection, hides the labels. A condition id not found in the table returns early and leaves the
 * labels and the panel as they were.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.AdapterView;

import dranoNia.FullSFA.GerSFA.AppUtils;
import dranoNia.FullSFA.GerSFA.ScreenScale;
import dranoNia.FullSFA.data.PaymentCondition;

final class ConfigPedDiscountListener implements AdapterView.OnItemSelectedListener {
   final frm_ConfigPed formulario;

   ConfigPedDiscountListener(frm_ConfigPed formulario) {
      this.formulario = formulario;
   }

   public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
      if(this.formulario.condicaoCombo.hasSelection()) {
         String conditionId = this.formulario.condicaoCombo.getSelectedValue();
         PaymentCondition condition = new PaymentCondition();
         if(!condition.loadByKey(conditionId)) {
            return;
         }

         // A 0 index counts as no adjustment and is treated as 1, which hides the labels.
         if(condition.indaju.getDouble() == 0.0D) {
            condition.indaju.setValue(1.0D);
         }

         // An adjustment index other than 1 shows the increase or discount percentage
         if(condition.indaju.getDouble() != 1.0D) {
            this.formulario.limiteLabel.setVisibility(View.VISIBLE);
            this.formulario.limiteValueLabel.setVisibility(View.VISIBLE);
            ((AbsoluteLayout.LayoutParams)this.formulario.extPanel.getLayoutParams()).y = this.formulario.condicaoCombo.getTop() + (int)(62.0D * ScreenScale.scaleY);
            // Example: index 1.15 gives (1.15 - 1) * 100 = 15, shown with two decimals as
            // Acréscimo; index 0.9 gives 10 as Desconto.
            if(condition.indaju.getDouble() > 1.0D) {
               this.formulario.limiteValueLabel.setText(new StringBuilder(String.valueOf(AppUtils.formatDouble((condition.indaju.getDouble() - 1.0D) * 100.0D, "F2"))).append(" %").toString());
               this.formulario.limiteLabel.setText("Acréscimo");
            } else {
               this.formulario.limiteValueLabel.setText(new StringBuilder(String.valueOf(AppUtils.formatDouble((1.0D - condition.indaju.getDouble()) * 100.0D, "F2"))).append(" %").toString());
               this.formulario.limiteLabel.setText("Desconto");
            }

            return;
         }

         ((AbsoluteLayout.LayoutParams)this.formulario.extPanel.getLayoutParams()).y = this.formulario.condicaoCombo.getTop() + (int)(40.0D * ScreenScale.scaleY);
      }

      // Reached with no selection or with index 1; only the second case also moves the panel.
      this.formulario.limiteLabel.setVisibility(View.INVISIBLE);
      this.formulario.limiteValueLabel.setVisibility(View.INVISIBLE);
   }

   public final void onNothingSelected(AdapterView<?> parent) {
   }
}
