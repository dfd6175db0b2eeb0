/*
 * Switches from the main panel to the observation panel. It focuses the observation field with the
 * caret at the end and asks the input method to show the soft keyboard.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class QuantityFocusClickListener implements View.OnClickListener
{
    final frm_FimPedido form;

    QuantityFocusClickListener(frm_FimPedido pedido) {
        form = pedido;
    }

    @Override
    public final void onClick(View view) {
        form.obsLayout.setVisibility(View.VISIBLE);
        form.mainLayout.setVisibility(View.INVISIBLE);
        form.obsField.requestFocus();
        form.obsField.setSelection(form.obsField.getTextValue().length());
        InputMethodManager inputManager = (InputMethodManager) form.context.getSystemService("input_method");
        // If the input method service is unavailable, the panel still opens but no keyboard is
        // requested.
        if(inputManager != null) {
            inputManager.showSoftInput(form.obsField, 0);
        }
    }
}
