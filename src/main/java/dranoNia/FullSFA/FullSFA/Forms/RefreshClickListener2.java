package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;

/**
 * Reruns the owner's search on every click.
 */
final class RefreshClickListener2 implements View.OnClickListener {
    final frm_NotFis owner;
    RefreshClickListener2(frm_NotFis form) { owner = form; }

    @Override
    public final void onClick(View v) {
        owner.search();
    }
}
