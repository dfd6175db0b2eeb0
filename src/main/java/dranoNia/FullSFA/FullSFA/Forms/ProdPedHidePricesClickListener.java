/*
 * Closes the prices dialog by hiding it, so the cached dialog object can be shown again later.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;

final class ProdPedHidePricesClickListener implements View.OnClickListener {
	final frm_ProdPed owner;
	
	ProdPedHidePricesClickListener(frm_ProdPed owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View view) {
		owner.pricesDialog.hide();
	}
}
