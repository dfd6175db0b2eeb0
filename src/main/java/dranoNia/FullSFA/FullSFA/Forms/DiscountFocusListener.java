/*
 * Makes bonusQtyInput the keypad's target when it gains focus, highlights it, and enables the dot
 * key only when decimalFlag is "S". When it loses focus it turns white again, and neither the
 * cursor nor the keyboard is touched here.
 */
package dranoNia.FullSFA.FullSFA.Forms;

// Listener: bonus quantity field gains/loses focus
final class DiscountFocusListener implements android.view.View.OnFocusChangeListener {
    final frm_ProdPed form;

    DiscountFocusListener(frm_ProdPed form) {
        this.form = form;
    }

    @Override
    public final void onFocusChange(android.view.View v, boolean hasFocus) {
        if (hasFocus) {
            this.form.keypadDotButton.setEnabled(
                    dranoNia.FullSFA.data.AplConfig.decimalFlag.equals("S"));
            this.form.focusedInput = this.form.bonusQtyInput;
            this.form.bonusQtyInput.setBackgroundColor(android.graphics.Color.rgb(255, 240, 180));
        } else {
            this.form.bonusQtyInput.setBackgroundColor(android.graphics.Color.WHITE);
        }
    }
}
