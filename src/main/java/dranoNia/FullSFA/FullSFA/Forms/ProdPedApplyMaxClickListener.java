/*
 * Copies the displayed maximum price into the item's price input, applies it through the owner
 * form, then hides the prices dialog.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;

final class ProdPedApplyMaxClickListener implements View.OnClickListener {
	final frm_ProdPed owner;
	
	ProdPedApplyMaxClickListener(frm_ProdPed owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View view) {
		owner.priceInput.setText(owner.maxPriceValue.readText());
		owner.applyPrice();
		owner.pricesDialog.hide();
	}
}
