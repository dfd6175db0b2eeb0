package dranoNia.FullSFA.FullSFA.Forms;

// Runnable: hide keyboard for discount field
final class HideKeyboardUnitRunnable implements Runnable {
    final UnitFocusListener listener;

    HideKeyboardUnitRunnable(UnitFocusListener listener) {
        this.listener = listener;
    }

    /**
     * Posted by UnitFocusListener. Hides the soft keyboard using descInput's window token,
     * with no extra hide flags.
     */
    @Override
    public final void run() {
        ((android.view.inputmethod.InputMethodManager)
                this.listener.form.context.getSystemService(android.content.Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(this.listener.form.descInput.getWindowToken(), 0);
    }
}
