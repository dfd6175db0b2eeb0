package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;

/**
 * Leaves the merch panel and shows the root panel. Visibility 4 is INVISIBLE and 0 is VISIBLE.
 */
final class PesqConcBackClickListener implements View.OnClickListener {
    final frm_PesqConc form;

    PesqConcBackClickListener(frm_PesqConc form) {
        this.form = form;
    }

    @Override
    public final void onClick(View view) {
        this.form.panelMerch.setVisibility(4);
        this.form.panelRoot.setVisibility(0);
        this.form.setContentView(this.form.panelRoot);
    }
}
