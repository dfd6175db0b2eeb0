/*
 * Hides the soft keyboard through InputMethodManager, using priceInput's window token and no
 * flags. MarkupFocusListener posts it one millisecond after priceInput gains focus.
 */
package dranoNia.FullSFA.FullSFA.Forms;

// Runnable: hide keyboard for price input
final class HideKeyboardMarkupRunnable implements Runnable {
    final MarkupFocusListener listener;

    HideKeyboardMarkupRunnable(MarkupFocusListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        ((android.view.inputmethod.InputMethodManager)
                this.listener.form.context.getSystemService(android.content.Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(this.listener.form.priceInput.getWindowToken(), 0);
    }
}
