/*
 * Runnable that hides the soft keyboard tied to the owner's password field window and then opens
 * the owner's menu, in that order.
 */
package dranoNia.FullSFA;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

/** Hides the soft keyboard and opens the menu. */
final class HideKeyboardTask implements Runnable {

    private final frm_MenuLib owner;

    HideKeyboardTask(final frm_MenuLib owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        final InputMethodManager imm =
            (InputMethodManager) owner.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Passing 0 as flags requests no special hide behaviour.
        imm.hideSoftInputFromWindow(owner.passwordField.getWindowToken(), 0);
        owner.openMenu();
    }
}
