/*
 * Keeps frm_PesqConc's static focusedTextBox pointing at the box that last gained focus, which is
 * where keypad buttons insert text. It tints the focused box pale yellow and turns it white when
 * focus leaves.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.graphics.Color;
import android.view.View;

import dranoNia.FullSFA.GerSFA.FTextBox;

/**
 * Records the focused box for the keypad and highlights it.
 */
final class PesqConcFocusChangeListener implements View.OnFocusChangeListener {
    final frm_PesqConc form;

    PesqConcFocusChangeListener(frm_PesqConc form) {
        this.form = form;
    }

    @Override
    public final void onFocusChange(View view, boolean focus) {
        if (focus) {
            // The cast throws for any view that is not an FTextBox. Losing focus never clears
            // focusedTextBox, so the keypad keeps targeting the last box.
            frm_PesqConc.focusedTextBox = (FTextBox) view;
            view.setBackgroundColor(Color.rgb(255, 240, 180));
        } else {
            view.setBackgroundColor(Color.WHITE);
        }

    }
}
