/*
 * Handles the next button on the product form. When its label reads "Finaliza", it finishes the
 * order and resets the label to "Avançar". Otherwise it sets up the product-selection menu and
 * puts the filter panel on screen. In both cases it then shows the filter panel and creates the
 * filter combo adapter on first use.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;

import dranoNia.FullSFA.GerSFA.AppUtils;

final class ProdPedNextClickListener implements View.OnClickListener {
	final frm_ProdPed owner;
	
	ProdPedNextClickListener(frm_ProdPed owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View view) {
		if (owner.avancarButton.getText().toString().equals("Finaliza")) {
			owner.finishOrder();
			owner.avancarButton.setText("Avançar");
		} else {
			frm_PedForms.setupSelProdMenu();
			frm_PedForms.instance.setContentView(frm_PedForms.prodForm.filterPanel);
		}
		owner.ultVendasPanel.setVisibility(View.INVISIBLE);
		owner.filterPanel.setVisibility(View.VISIBLE);
		// A null adapter marks the first visit: with more than one filter option, filterOptions[1]
		// is preselected; otherwise the search layout is set to 0.
		if (owner.filterCombo.getAdapter() == null) {
			owner.filterCombo.setAdapter(owner.createFilterAdapter(owner.context));
			if (owner.filterOptions.length > 1) 
				AppUtils.selectComboItem(owner.filterCombo, owner.filterOptions[1]);
			else 
				owner.setSearchLayout(0);
		} else {
			owner.prodListFilter.adapter.notifyDataSetChanged();
		}
	}
}
