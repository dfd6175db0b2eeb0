/*
 * Takes frm_PesqConc from the merch panel back to the root panel by hiding one, showing the other
 * and making the root the content view again.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;

/**
 * Leaves the merch panel and shows the root panel.
 */
final class PesqConcBackClickListener implements View.OnClickListener {
    final frm_PesqConc form;

    PesqConcBackClickListener(frm_PesqConc form) {
        this.form = form;
    }

    @Override
    public final void onClick(View view) {
        this.form.panelMerch.setVisibility(View.INVISIBLE);
        this.form.panelRoot.setVisibility(View.VISIBLE);
        this.form.setContentView(this.form.panelRoot);
    }
}
