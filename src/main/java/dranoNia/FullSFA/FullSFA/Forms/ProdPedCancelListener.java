/*
 * When the dialog it is attached to is cancelled, assigns the static busy flag of frm_ProdPed,
 * which every instance shares.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.content.DialogInterface;

final class ProdPedCancelListener implements DialogInterface.OnCancelListener {
	final frm_ProdPed owner;
	
	ProdPedCancelListener(frm_ProdPed owner) {
		this.owner = owner;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		frm_ProdPed.busy = "".isEmpty();
	}
}
