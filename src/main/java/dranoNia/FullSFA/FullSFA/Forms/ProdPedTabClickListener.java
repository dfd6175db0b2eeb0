/*
 * Handles the tab click on the product item screen: hides the item panel and returns to the screen
 * that matches the form's current mode. SelProd and ProdutoInvalido go back to the filter panel
 * with the selection menu. UltVendas returns to ultVendasPanel with its menu, and EspSelProd to
 * espSelProdPanel. Every other mode goes to the totals panel with setupConsMenu.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;

final class ProdPedTabClickListener implements View.OnClickListener {
	final frm_ProdPed owner;
	ProdPedTabClickListener(frm_ProdPed owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		owner.itemPanel.setVisibility(View.INVISIBLE);
		if (owner.mode.equals(ProdPedMode.SelProd)) {
			owner.filterPanel.setVisibility(View.VISIBLE);
			frm_PedForms.instance.setContentView(frm_PedForms.prodForm.filterPanel);
			owner.itemPanel.setVisibility(View.INVISIBLE);
			frm_PedForms.setupSelProdMenu();
			// The list adapter is notified so the list redraws when its screen comes back.
			frm_PedForms.prodForm.prodListFilter.adapter.notifyDataSetChanged();
		} else if (owner.mode.equals(ProdPedMode.UltVendas)) {
			owner.ultVendasPanel.setVisibility(View.VISIBLE);
			frm_PedForms.instance.setContentView(frm_PedForms.prodForm.ultVendasPanel);
			owner.itemPanel.setVisibility(View.INVISIBLE);
			owner.prodList.adapter.notifyDataSetChanged();
			frm_PedForms.setupUltVendasMenu();
		} else if (owner.mode.equals(ProdPedMode.EspSelProd)) {
			owner.espSelProdPanel.setVisibility(View.VISIBLE);
			frm_PedForms.instance.setContentView(frm_PedForms.prodForm.espSelProdPanel);
			owner.itemPanel.setVisibility(View.INVISIBLE);
		} else if (owner.mode.equals(ProdPedMode.ProdutoInvalido)){
			owner.filterPanel.setVisibility(View.VISIBLE);
			frm_PedForms.instance.setContentView(frm_PedForms.prodForm.filterPanel);
			owner.itemPanel.setVisibility(View.INVISIBLE);
			frm_PedForms.setupSelProdMenu();
			// ProdutoInvalido also calls the finalize listener directly, as though finalizaButton
			// had been pressed.
			owner.finalizeClickListener.onClick(owner.finalizaButton);
		} else {
			owner.itemPanel.setVisibility(View.INVISIBLE);
			owner.totalsPanel.setVisibility(View.VISIBLE);
			frm_PedForms.instance.setContentView(frm_PedForms.prodForm.totalsPanel);
			owner.totalsList.adapter.notifyDataSetChanged();
			frm_PedForms.setupConsMenu();
		}
	}
}
