/*
 * Hides the filter panel, switches the form to SelProd_Cons mode, then rebuilds the totals panel
 * under that mode.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;

final class SelProdConsClickListener implements View.OnClickListener {
	final frm_ProdPed form;
	SelProdConsClickListener(frm_ProdPed form){
		this.form = form;
	}

	@Override
	public final void onClick(View v) {
		form.filterPanel.setVisibility(View.INVISIBLE);
		form.mode = ProdPedMode.SelProd_Cons;
		form.buildTotalsPanel();		
	}
}
