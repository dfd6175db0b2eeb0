package dranoNia.FullSFA.FullSFA.Forms;

// Listener: quantity field gains/loses focus
final class QuantityFocusListener implements android.view.View.OnFocusChangeListener {
    final frm_ProdPed form;

    QuantityFocusListener(frm_ProdPed form) {
        this.form = form;
    }

    @Override
    public final void onFocusChange(android.view.View v, boolean hasFocus) {
        // In bonus mode, focus changes are ignored entirely: no highlight, no dot-button change,
        // and focusedInput is left as it is.
        if (this.form.usesCommercialQty) {
            return;
        }

        // The dot button is enabled when decimalFlag is "S" or when the product has non-zero
        // decimalPlaces.
        if (hasFocus) {
            // Enable decimal button only if global decimal flag is set
            this.form.keypadDotButton.setEnabled(
                    dranoNia.FullSFA.data.AplConfig.decimalFlag.equals("S"));
            // ...but override if this product supports decimal places
            if (dranoNia.FullSFA.data.AppConfig.currentProduct.decimalPlaces.getInt() != 0) {
                this.form.keypadDotButton.setEnabled(true);
            }
            this.form.focusedInput = this.form.qtyInput;
            this.form.qtyInput.setBackgroundColor(android.graphics.Color.rgb(255, 240, 180));
            // The caret goes to the end so keypad digits append. The keyboard is hidden in a
            // posted callback, after this focus callback returns.
            this.form.qtyInput.setSelection(this.form.qtyInput.getTextValue().length());
            // Schedule hiding the soft keyboard
            new android.os.Handler().postDelayed(new HideKeyboardQuantityRunnable(this), 1L);
        } else {
            this.form.qtyInput.setBackgroundColor(android.graphics.Color.WHITE);
        }
    }
}
