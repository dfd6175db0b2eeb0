/*
 * Sends the tapped keypad button's label to FTextBox.insert for the text box that frm_PesqConc
 * last recorded as focused; the focus listener keeps that static target current.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;
import android.widget.Button;

import dranoNia.FullSFA.GerSFA.FTextBox;

final class PesqConcButtonClickListener implements View.OnClickListener {
    final frm_PesqConc form;

    PesqConcButtonClickListener(frm_PesqConc form) {
        this.form = form;
    }

    @Override
    public final void onClick(View view) {
        FTextBox.insert(frm_PesqConc.focusedTextBox, ((Button) view).getText().toString());
    }
}
