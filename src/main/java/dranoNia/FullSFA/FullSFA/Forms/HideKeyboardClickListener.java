package dranoNia.FullSFA.FullSFA.Forms;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Listener de click que recarrega os pedidos pendentes e fecha o teclado
 * virtual aberto pelo campo de texto da pesquisa
 */
final class HideKeyboardClickListener implements View.OnClickListener {
    final frm_PedPend form;

    HideKeyboardClickListener(frm_PedPend form) {
        this.form = form;
    }

    public final void onClick(View v) {
        // Reloads the list before closing the keyboard.
        form.loadPedidos();
        InputMethodManager imm =
                (InputMethodManager) form.context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the search box's window token, so it closes the keyboard shown for that window; 0
        // adds no hide flags.
        imm.hideSoftInputFromWindow(form.searchBox.getWindowToken(), 0);
    }
}
