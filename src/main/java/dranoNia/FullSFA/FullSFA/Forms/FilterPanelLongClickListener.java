/*
 * On a long press, opens the options menu of the shared frm_PedForms instance.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;

final class FilterPanelLongClickListener implements View.OnLongClickListener {
	final frm_ProdPed form;
	FilterPanelLongClickListener(frm_ProdPed form){
		this.form = form;
	}

	@Override
	public final boolean onLongClick(View v) {
		frm_PedForms.instance.openOptionsMenu();
	    // Returning false leaves the long click unconsumed.
	    return false;
	}
}
