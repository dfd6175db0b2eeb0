package dranoNia.FullSFA.FullSFA.Forms;

// Listener: surcharge field gains/loses focus
final class ItemFocusListener implements android.view.View.OnFocusChangeListener {
    final frm_ProdPed form;

    ItemFocusListener(frm_ProdPed form) {
        this.form = form;
    }

    @Override
    public final void onFocusChange(android.view.View v, boolean hasFocus) {
        // With priceEditFlag "N", focusedInput is null, so keypad taps on acrescInput are
        // ignored and it is not highlighted. The keyboard is hidden either way.
        if (hasFocus) {
            if (dranoNia.FullSFA.data.AppConfig.currentOrder.priceChange.equals("N")) {
                this.form.focusedInput = null;
            } else {
                this.form.keypadDotButton.setEnabled(true);
                this.form.focusedInput = this.form.acrescInput;
                this.form.acrescInput.setBackgroundColor(android.graphics.Color.rgb(255, 240, 180));
                // The caret goes to the end so keypad digits append.
                this.form.acrescInput.setSelection(this.form.acrescInput.getTextValue().length());
            }
            // Schedule hiding the soft keyboard
            new android.os.Handler().postDelayed(new HideKeyboardItemRunnable(this), 1L);
        } else {
            this.form.acrescInput.setBackgroundColor(android.graphics.Color.WHITE);
        }
    }
}
