package dranoNia.FullSFA.FullSFA.Forms;

// Runnable: hide keyboard for surcharge field
final class HideKeyboardItemRunnable implements Runnable {
    final ItemFocusListener listener;

    HideKeyboardItemRunnable(ItemFocusListener listener) {
        this.listener = listener;
    }

    /**
     * Posted by ItemFocusListener. Hides the soft keyboard using acrescInput's window token,
     * with no extra hide flags.
     */
    @Override
    public final void run() {
        ((android.view.inputmethod.InputMethodManager)
                this.listener.form.context.getSystemService(android.content.Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(this.listener.form.acrescInput.getWindowToken(), 0);
    }
}
