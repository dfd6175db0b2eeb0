package ixreRen.santaClaraSFA.EspSFA.Forms.Obr;

import android.content.Intent;
import android.view.View;

import ixreRen.santaClaraSFA.EspSFA.Forms.Esp.Esp_EstoqueRepresentanteActivity;

import dranoNia.FullSFA.data.AppConfig;

/**
 * Opens Esp_EstoqueRepresentanteActivity for AppConfig's current product and passes its id as the
 * prod_id extra. The id is read at click time, so it follows whichever product is current then.
 */
final class OpenEstoqueClickListener implements View.OnClickListener {

	pnl_ExtProdPedIte item;
	
	OpenEstoqueClickListener(pnl_ExtProdPedIte item) {
		
		this.item = item;
	}
	
	public final void onClick(View view) {
		
		Intent intent = new Intent(item.context,
				Esp_EstoqueRepresentanteActivity.class);
		intent.putExtra("prod_id", AppConfig.currentProduct.idField.getValue());
		item.context.startActivity(intent);
	}
}
