/*
 * Opens the options menu of the shared frm_PedForms instance, not of the view that was clicked.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;

final class TotalsMenuClickListener implements View.OnClickListener {
	final frm_ProdPed form;
	TotalsMenuClickListener(frm_ProdPed form){
		this.form = form;
	}

	@Override
	public final void onClick(View v) {
		frm_PedForms.instance.openOptionsMenu();
	}
}
