package dranoNia.FullSFA.FullSFA.Forms;

// Listener: unit price field gains/loses focus
final class PriceFocusListener implements android.view.View.OnFocusChangeListener {
    final frm_ProdPed form;

    PriceFocusListener(frm_ProdPed form) {
        this.form = form;
    }

    @Override
    public final void onFocusChange(android.view.View v, boolean hasFocus) {
        // The dot button is always disabled for cliQtyInput, whatever decimalFlag says. Keypad
        // input here also rewrites qtyInput from price × weight.
        if (hasFocus) {
            this.form.keypadDotButton.setEnabled(false);
            this.form.focusedInput = this.form.cliQtyInput;
            this.form.cliQtyInput.setBackgroundColor(android.graphics.Color.rgb(255, 240, 180));
            // The caret goes to the end so keypad digits append.
            this.form.cliQtyInput.setSelection(this.form.cliQtyInput.getTextValue().length());
            // Schedule hiding the soft keyboard
            new android.os.Handler().postDelayed(new HideKeyboardPriceRunnable(this), 1L);
        } else {
            this.form.cliQtyInput.setBackgroundColor(android.graphics.Color.WHITE);
        }
    }
}
