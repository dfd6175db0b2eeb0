/*
 * Click handler that opens the options menu of the static frm_PedForms.instance, whatever view was
 * clicked.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;

final class OptionsMenuClickListener implements View.OnClickListener {
	
	final frm_ProdPed owner;
	
	OptionsMenuClickListener(frm_ProdPed pProdPed)
	{
		owner = pProdPed;
	}

	@Override
	public void onClick(View v)
	{
		frm_PedForms.instance.openOptionsMenu();
	}

}
