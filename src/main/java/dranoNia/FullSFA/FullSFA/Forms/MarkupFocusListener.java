/*
 * Controls keypad use of priceInput. When the order's priceChange is "N", focusedInput is cleared
 * so keypad presses are ignored. Otherwise the dot key is enabled, priceInput becomes the target,
 * and it is highlighted with its cursor moved to the end. In both cases HideKeyboardMarkupRunnable
 * hides the soft keyboard one millisecond later.
 */
package dranoNia.FullSFA.FullSFA.Forms;

// Listener: price field gains/loses focus
final class MarkupFocusListener implements android.view.View.OnFocusChangeListener {
    final frm_ProdPed form;

    MarkupFocusListener(frm_ProdPed form) {
        this.form = form;
    }

    @Override
    public final void onFocusChange(android.view.View v, boolean hasFocus) {
        if (hasFocus) {
            if (dranoNia.FullSFA.data.AppConfig.currentOrder.priceChange.equals("N")) {
                this.form.focusedInput = null;
            } else {
                this.form.keypadDotButton.setEnabled(true);
                this.form.focusedInput = this.form.priceInput;
                this.form.priceInput.setBackgroundColor(android.graphics.Color.rgb(255, 240, 180));
                this.form.priceInput.setSelection(this.form.priceInput.getTextValue().length());
            }
            // Schedule hiding the soft keyboard
            new android.os.Handler().postDelayed(new HideKeyboardMarkupRunnable(this), 1L);
        } else {
            this.form.priceInput.setBackgroundColor(android.graphics.Color.WHITE);
        }
    }
}
