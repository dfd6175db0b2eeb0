/*
 * Hides the soft keyboard through InputMethodManager, using qtyInput's window token and no flags.
 * QuantityFocusListener posts it one millisecond after qtyInput gains focus.
 */
package dranoNia.FullSFA.FullSFA.Forms;

// Runnable: hide keyboard for quantity input
final class HideKeyboardQuantityRunnable implements Runnable {
    final QuantityFocusListener listener;

    HideKeyboardQuantityRunnable(QuantityFocusListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        ((android.view.inputmethod.InputMethodManager)
                this.listener.form.context.getSystemService(android.content.Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(this.listener.form.qtyInput.getWindowToken(), 0);
    }
}
