/*
 * Feeds on-screen keypad presses into whichever field focusedInput names, then recomputes whatever
 * that field drives and tells itemsPanel about the change. When focusedInput is null, every press
 * does nothing.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;
import android.widget.Button;

import dranoNia.FullSFA.GerSFA.FTextBox;

final class KeypadClickListener implements View.OnClickListener {
   final frm_ProdPed form;

   KeypadClickListener(final frm_ProdPed form) {
      this.form = form;
   }

   @Override
   public final void onClick(View view) {
      if (this.form.focusedInput != null) {
         // Only qtyInput passes the current product's decimal places as the limit; every other
         // field passes 0.
         int decimals = this.form.focusedInput.equals(this.form.qtyInput) ? dranoNia.FullSFA.data.AppConfig.currentProduct.decimalPlaces.getInt() : 0;
         FTextBox.insertWithLimit(this.form.focusedInput, ((Button) view).getText().toString(), decimals);
         if (this.form.focusedInput.equals(this.form.cliQtyInput)) {
            // qtyInput is overwritten with cliQtyInput × weight. For example, 4 × 0.5 gives 2.
            this.form.qtyInput.setText(dranoNia.FullSFA.GerSFA.AppUtils.formatNumber(dranoNia.FullSFA.GerSFA.AppUtils.parseDouble(this.form.cliQtyInput.getTextValue()) * dranoNia.FullSFA.data.AppConfig.currentProduct.weight.getDouble()));
            this.form.updateItemTotals();
         } else if (this.form.focusedInput.equals(this.form.qtyInput)) {
            this.form.updateItemTotals();
         } else if (this.form.focusedInput.equals(this.form.priceInput)) {
            this.form.applyPrice();
         } else if (this.form.focusedInput.equals(this.form.descInput)) {
            // Discount and surcharge exclude each other: typing in one clears the other before
            // applyDiscount runs.
            this.form.acrescInput.setText("");
            this.form.applyDiscount();
         } else if (this.form.focusedInput.equals(this.form.acrescInput)) {
            this.form.descInput.setText("");
            this.form.applyDiscount();
         }

         // This runs for every field, including ones with no branch above.
         this.form.itemsPanel.onTextChanged(this.form.focusedInput);
      }
   }
}
