/*
 * Long-click handler that opens the options menu of frm_PedForms.instance and returns false, so
 * the long click is not reported as consumed.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;

final class TotalsPanelLongClickListener implements View.OnLongClickListener
{
	final frm_ProdPed owner;

	TotalsPanelLongClickListener(frm_ProdPed pProdPed)
	{
		owner = pProdPed;
	}

	@Override
	public boolean onLongClick(View v)
	{
		frm_PedForms.instance.openOptionsMenu();
		return false;
	}
	
}
