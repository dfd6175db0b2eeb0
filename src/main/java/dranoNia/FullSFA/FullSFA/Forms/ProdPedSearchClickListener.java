package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;

import dranoNia.FullSFA.GerSFA.AppUtils;
import dranoNia.FullSFA.data.AppConfig;

final class ProdPedSearchClickListener implements View.OnClickListener {
	final frm_ProdPed owner;
	
	ProdPedSearchClickListener(frm_ProdPed owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		// Shows the text from the product search input in a "Produto" warning.
		String codId = AppConfig.currentProduct.searchInput.readText();
		AppUtils.showWarning(codId, "Produto", owner.context);
	}
}
