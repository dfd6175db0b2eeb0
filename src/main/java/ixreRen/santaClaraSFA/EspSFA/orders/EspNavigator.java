/*
 * Routes menu selections to screens. onMenuSelected opens one of three activities for ids 251, 252
 * and 253. onMenuSelectedWithTag handles id 511 by treating the tag as a client key: it loads the
 * client and its shopping-price record, and opens the search screen only when both checks pass.
 * Any other id falls through the switch and does nothing.
 */
package ixreRen.santaClaraSFA.EspSFA.orders;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import ixreRen.santaClaraSFA.EspSFA.Forms.Esp.Esp_PedidosMultiploRepActivity;
import ixreRen.santaClaraSFA.EspSFA.Forms.Esp.HistoricoRupturas.Esp_HistoricoRupturasAct;
import ixreRen.santaClaraSFA.EspSFA.Forms.Esp.VendasResumo.Esp_VendasResumoAct;
import ixreRen.santaClaraSFA.EspSFA.Forms.Esp.frm_EspSPPesquisa;

import dranoNia.FullSFA.GerSFA.AppUtils;
import dranoNia.FullSFA.data.AplConfig;
import dranoNia.FullSFA.data.ClientQuery;

final public class EspNavigator extends dranoNia.FullSFA.EspSFA.data.MenuLoader {
	@Override
	public void onMenuSelected(Activity parentActivity, Context k, int id) {
		Intent ca;
		switch (id) {
			case 251:
				ca = new Intent(k, Esp_PedidosMultiploRepActivity.class);
				parentActivity.startActivity(ca);
				break;			
			case 252:
				ca = new Intent(k, Esp_VendasResumoAct.class);
				parentActivity.startActivity(ca);
				break;
			case 253:
				ca = new Intent(k, Esp_HistoricoRupturasAct.class);
				parentActivity.startActivity(ca);
				break;
		}
	}

	@Override
	public void onMenuSelectedWithTag(Activity parentActivity, Context k, int id, String tag) {
		switch (id) {
			case 511:
				
				 ClientQuery query = new ClientQuery();
				 // A tag that loads no client ends the handler with no warning and no screen.
				 if(query.loadByKey(tag)){
					 
					 // A registration type of "I" is turned away before the shopping-price record
					 // is even read.
					 if(query.registrationType.getValue().equals("I")){
						 
						 AppUtils.showWarning("Ação não permitida para cliente novo.", "Atenção", k);
						 return;
					 }
					 
					 ShoppingPriceEntity entity = new ShoppingPriceEntity();
					 
					 // When no shopping-price record exists for the key, nothing opens and no
					 // warning is shown. A stored value of "0" shows a warning instead.
					 if(entity.loadByKey(tag)){
						 
						 if(entity.shoppingPrice.getValue().equals("0")){						 
							 AppUtils.showWarning("Ação não permitida para este cliente.", "Atenção", k);
							 return;
						 }									 						
						 
					 	 Intent i = new Intent(k, frm_EspSPPesquisa.class);
			             i.putExtra("clie_id", tag);
			             // The screen gets the client key as "clie_id" and the first entry of
			             // AplConfig.campoExibidoList as "cliecampoexib", so that array must hold
			             // at least one element.
			             i.putExtra("cliecampoexib", AplConfig.campoExibidoList[0]);
			             parentActivity.startActivity(i);	
					 }
				 }
				
             break;
		}		
	}
}
