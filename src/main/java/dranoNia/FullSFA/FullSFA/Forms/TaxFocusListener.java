/*
 * Makes swapQtyInput the keypad target when it gains focus and highlights it, enabling the dot key
 * only when decimalFlag is "S"; losing focus turns it white again. Unlike the quantity field,
 * neither the cursor nor the keyboard is touched here.
 */
package dranoNia.FullSFA.FullSFA.Forms;

// Listener: swap quantity field gains/loses focus
final class TaxFocusListener implements android.view.View.OnFocusChangeListener {
    final frm_ProdPed form;

    TaxFocusListener(frm_ProdPed form) {
        this.form = form;
    }

    @Override
    public final void onFocusChange(android.view.View v, boolean hasFocus) {
        if (hasFocus) {
            this.form.keypadDotButton.setEnabled(
                    dranoNia.FullSFA.data.AplConfig.decimalFlag.equals("S"));
            this.form.focusedInput = this.form.swapQtyInput;
            this.form.swapQtyInput.setBackgroundColor(android.graphics.Color.rgb(255, 240, 180));
        } else {
            this.form.swapQtyInput.setBackgroundColor(android.graphics.Color.WHITE);
        }
    }
}
