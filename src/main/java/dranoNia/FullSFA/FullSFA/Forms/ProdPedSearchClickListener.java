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
		// Shows the product name label text in full in a "Produto" warning.
		String codId = owner.productNameLabel.readText();
		AppUtils.showWarning(codId, "Produto", owner.context);
	}
}
