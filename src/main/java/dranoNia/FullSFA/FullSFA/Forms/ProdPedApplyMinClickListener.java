/*
 * Copies the displayed minimum price into the item's price input, applies it through the owner
 * form, then hides the prices dialog.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;

final class ProdPedApplyMinClickListener implements View.OnClickListener {
	final frm_ProdPed owner;
	
	ProdPedApplyMinClickListener(frm_ProdPed owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View view) {
		owner.priceInput.setText(owner.minPriceValue.readText());
		owner.applyPrice();
		owner.pricesDialog.hide();
	}
}
