/*
 * Click handler that cancels the owning form's priceTableDialog, whatever view was clicked, so
 * that dialog must exist before this listener fires.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;

final class DialogCancelClickListener implements View.OnClickListener {

	final frm_ProdPed owner;
	
	DialogCancelClickListener(frm_ProdPed pProdPed)
	{
		owner = pProdPed;
	}

	public final void onClick(View arg0)
	{
		owner.priceTableDialog.cancel();
	}


}
