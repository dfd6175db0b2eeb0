/*
 * Closes frm_PesqConc's details panel, toggles the soft keyboard when the input method service is
 * there, and makes the root panel the content view again.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class PesqConcHideKeyboardClickListener implements View.OnClickListener {
    final frm_PesqConc form;

    PesqConcHideKeyboardClickListener(frm_PesqConc form) {
        this.form = form;
    }

    @Override
    public final void onClick(View view) {
        InputMethodManager imm = (InputMethodManager) this.form.getSystemService("input_method");
        if (imm != null) {
            imm.toggleSoftInput(3, 0);
        }

        // This hides the details panel that the brand listener opens for market search.
        this.form.panelDetails.setVisibility(View.INVISIBLE);
        this.form.panelRoot.setVisibility(View.VISIBLE);
        this.form.setContentView(this.form.panelRoot);
    }
}
