/*
 * Dialog button handler that, for whichever button is pressed, assigns the static busy flag of
 * frm_ProdPed, which every instance shares.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.content.DialogInterface;

final class ProdPedOkClickListener implements DialogInterface.OnClickListener {
	final frm_ProdPed owner;
	
	ProdPedOkClickListener(frm_ProdPed owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		frm_ProdPed.busy = "".isEmpty();
	}
}
