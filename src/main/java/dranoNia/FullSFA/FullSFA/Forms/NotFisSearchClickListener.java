/*
 * Runs the form's search whenever the search button is clicked; the clicked view is ignored.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;

final class NotFisSearchClickListener implements View.OnClickListener {
    final frm_NotFis owner;
    NotFisSearchClickListener(frm_NotFis form) { owner = form; }

    @Override
    public final void onClick(View v) {
        owner.search();
    }
}
