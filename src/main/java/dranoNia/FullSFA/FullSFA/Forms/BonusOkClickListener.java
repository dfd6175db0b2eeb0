/*
 * Click handler that calls the owning form's resetItemFocus, whatever view was clicked.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;

final class BonusOkClickListener implements View.OnClickListener
{
	final frm_ProdPed owner;

	BonusOkClickListener(frm_ProdPed pProdPed)
	{
		owner = pProdPed;
	}
	
	public final void onClick(View pRefreshButton)
	{
		owner.resetItemFocus();
	}

}
