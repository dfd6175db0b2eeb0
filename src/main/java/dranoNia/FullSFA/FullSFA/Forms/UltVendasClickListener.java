/*
 * Switches the products form to UltVendas mode. It hides the filter panel, shows the last-sales
 * panel and installs it as the activity content, sets up its menu, and refreshes the list with
 * true.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;

final class UltVendasClickListener implements View.OnClickListener {
	final frm_ProdPed form;
	UltVendasClickListener(frm_ProdPed form){
		this.form = form;
	}

	@Override
	public final void onClick(View v) {
		form.mode = ProdPedMode.UltVendas;
		form.filterPanel.setVisibility(View.INVISIBLE);
		form.ultVendasPanel.setVisibility(View.VISIBLE);
		frm_PedForms.instance.setContentView(frm_PedForms.prodForm.ultVendasPanel);
		frm_PedForms.setupUltVendasMenu();
		form.refreshProdList(true);
		form.prodList.adapter.notifyDataSetChanged();
	}		
}
