/*
 * Long-press handler that opens the options menu of the static frm_PedPendForms instance, not of
 * its stored owner, and returns false.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;

final class PedPendAltMenuLongClick implements View.OnLongClickListener {
	final PendingOrderView owner;

	PedPendAltMenuLongClick(PendingOrderView o) {
		this.owner = o;
	}

	@Override
	public final boolean onLongClick(View v) {
		frm_PedPendForms.instance.openOptionsMenu();
		return false;
	}

}
