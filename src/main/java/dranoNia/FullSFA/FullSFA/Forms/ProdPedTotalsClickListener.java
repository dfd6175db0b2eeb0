/*
 * Computes taxes for the current order item through the owner form, then shows a "Totais" alert
 * with its totals formatted with "C".
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;

import dranoNia.FullSFA.DrawableResIds;
import dranoNia.FullSFA.GerSFA.AppUtils;
import dranoNia.FullSFA.data.AplConfig;
import dranoNia.FullSFA.data.AppConfig;

final class ProdPedTotalsClickListener implements View.OnClickListener {
	final frm_ProdPed owner;
	
	ProdPedTotalsClickListener(frm_ProdPed owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View view) {
		// Called before any value is read, so the message uses whatever calcTaxes leaves on the
		// current item.
		owner.calcTaxes();
		String msg = "";
		// The product subtotal is listed only when IPI or ST applies; the IPI and ST lines each
		// appear under their own flag.
		if (AplConfig.ipiFlags[0].equals("S") || AppConfig.currentOrder.hasSt)
			msg += "\nTot Prod:  " + AppUtils.formatDouble(AppConfig.orderItems.currentItem.quantity * AppConfig.orderItems.currentItem.finalPrice, "C");
		if (AplConfig.ipiFlags[0].equals("S"))
			msg += "\nTot IPI:  " + AppUtils.formatDouble(AppConfig.orderItems.currentItem.additionalValue, "C");
		if (AppConfig.currentOrder.hasSt)
			msg += "\nTot ST:  " + AppUtils.formatDouble(AppConfig.orderItems.currentItem.stValue, "C");
		// Grand total = quantity × finalPrice + additionalValue + stValue, e.g. 3 × 10.0 + 1.5 +
		// 2.0 = 33.5.
		msg += "\nTotal:  " + AppUtils.formatDouble(AppConfig.orderItems.currentItem.quantity * AppConfig.orderItems.currentItem.finalPrice + AppConfig.orderItems.currentItem.additionalValue + AppConfig.orderItems.currentItem.stValue, "C");
		AppUtils.showAlert(msg, "Totais", DrawableResIds.info_blue, owner.context);
	}
}
