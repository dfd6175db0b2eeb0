package dranoNia.FullSFA.FullSFA.Forms;

// Runnable: hide keyboard for price input
final class HideKeyboardPriceRunnable implements Runnable {
    final PriceFocusListener listener;

    HideKeyboardPriceRunnable(PriceFocusListener listener) {
        this.listener = listener;
    }

    /**
     * Posted by PriceFocusListener. Hides the soft keyboard using cliQtyInput's window token,
     * with no extra hide flags.
     */
    @Override
    public final void run() {
        ((android.view.inputmethod.InputMethodManager)
                this.listener.form.context.getSystemService(android.content.Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(this.listener.form.cliQtyInput.getWindowToken(), 0);
    }
}
