/*
 * On click, hides ultVendasPanel, switches the owner form to UltVendas_Cons mode and rebuilds the
 * totals panel for that mode.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;

final class ProdPedConsClickListener implements View.OnClickListener {
	final frm_ProdPed owner;
	
	ProdPedConsClickListener(frm_ProdPed owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View view) {
		owner.ultVendasPanel.setVisibility(View.INVISIBLE);
		owner.mode = ProdPedMode.UltVendas_Cons;
		owner.buildTotalsPanel();
	}
}
