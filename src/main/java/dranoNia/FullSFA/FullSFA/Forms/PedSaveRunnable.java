/*
 * Runnable that fills the form's filtered product list adapter through
 * ProductTable.fillProductItems, then cancels the shared progress dialog. When the third config
 * flag is "S", the current order's client code is passed as the first filter; otherwise all
 * filters are empty.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import dranoNia.FullSFA.GerSFA.ProgressDialogHolder;
import dranoNia.FullSFA.data.AplConfig;
import dranoNia.FullSFA.data.AppConfig;
import dranoNia.FullSFA.data.ProductTable;

final class PedSaveRunnable implements Runnable {
	final frm_ProdPed form;
	PedSaveRunnable(frm_ProdPed form){
		this.form = form;
	}

	@Override
	public final void run() {
		boolean[] cancelled = {false};
		if(AplConfig.configFlags[2].equals("S")){
			String customerCode = AppConfig.currentOrder.clientId.getValue();
			if(!cancelled[0]){
				ProductTable.fillProductItems(form.prodListFilter.adapter, customerCode, "", "", "");
			}
		}else{
			if(!cancelled[0]){
				ProductTable.fillProductItems(form.prodListFilter.adapter, "", "", "", "");
			}
		}
		ProgressDialogHolder.dialog.cancel();
	}
}
