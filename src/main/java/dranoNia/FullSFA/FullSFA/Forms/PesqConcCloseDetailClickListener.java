/*
 * Closes frm_PesqConc's keypad panel and brings back the root panel as the content view, leaving
 * the entered values unsaved here.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;

final class PesqConcCloseDetailClickListener implements View.OnClickListener {
    final frm_PesqConc form;

    PesqConcCloseDetailClickListener(frm_PesqConc form) {
        this.form = form;
    }

    @Override
    public final void onClick(View view) {
        this.form.panelKeypad.setVisibility(View.INVISIBLE);
        this.form.panelRoot.setVisibility(View.VISIBLE);
        this.form.setContentView(this.form.panelRoot);
    }
}
