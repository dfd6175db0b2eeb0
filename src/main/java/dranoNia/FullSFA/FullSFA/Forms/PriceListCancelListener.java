/*
 * Dialog cancel handler that refreshes the form's product list, makes it visible and replaces any
 * earlier toast with one giving the list's row count.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import dranoNia.FullSFA.GerSFA.AppUtils;

final class PriceListCancelListener implements DialogInterface.OnCancelListener
{
	final frm_ProdPed owner;

	PriceListCancelListener(frm_ProdPed pProdPed)
	{
		owner = pProdPed;
	}
	
	public final void onCancel(DialogInterface dialog)
	{
		owner.prodListFilter.adapter.notifyDataSetChanged();
		// The list is made visible on every cancel, whether the dialog was closed by a button,
		// back key or code.
		owner.prodListFilter.setVisibility(View.VISIBLE);
		// Cancelling the previous toast keeps only one count message on screen.
		if (owner.toast != null)
			owner.toast.cancel();
		
		owner.toast = Toast.makeText(owner.context, AppUtils.intToString(owner.prodListFilter.getAdapter().getCount()) + " registro(s)", Toast.LENGTH_SHORT);
		owner.toast.show();
	}

}
