/*
 * Selection handler that reloads the product list filtered by fornecedorCombo's selected value,
 * refreshes the list and shows a toast with the resulting row count.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import dranoNia.FullSFA.GerSFA.AppUtils;
import dranoNia.FullSFA.data.AplConfig;
import dranoNia.FullSFA.data.AppConfig;

final class PaymentSelectListener implements AdapterView.OnItemSelectedListener
{
	final frm_ProdPed owner;

	PaymentSelectListener(frm_ProdPed pProdPed)
	{
		owner = pProdPed;
	}

	public final void onItemSelected(AdapterView<?> pAdapterView, View pSelectedView, int pSelectedPosition, long pSelectedRowId)
	{
		// While fornecedorCombo has no selection nothing happens, so the list keeps its previous
		// contents.
		if (owner.fornecedorCombo.hasSelection())
		{
			String lValue3 = owner.fornecedorCombo.getSelectedValue();
			final boolean[] lOk = new boolean[]{ false };
			// When configFlags[2] is "S" the current order's price list id is passed as the first
			// filter; otherwise an empty string is passed in its place. In both branches the
			// selected value goes in the fifth argument, with the two middle arguments empty.
			if (AplConfig.configFlags[2].equals("S"))
			{
				AppConfig.currentOrder.priceListId.getValue();
				if (!lOk[0]) AppConfig.currentProduct.fillProductItems(owner.prodListFilter.adapter, AppConfig.currentOrder.priceListId.getValue(), "", "", lValue3);
			}
			else
			{
				if (!lOk[0]) AppConfig.currentProduct.fillProductItems(owner.prodListFilter.adapter, "", "", "", lValue3);
			}
			// The adapter is notified after filling so the list redraws with the new rows before
			// the count is read.
			owner.prodListFilter.adapter.notifyDataSetChanged();
			// Any earlier toast is cancelled so quick successive selections show only the latest
			// count.
			if (owner.toast != null)
				owner.toast.cancel();
			
			owner.toast = Toast.makeText(owner.context, AppUtils.intToString(owner.prodListFilter.getAdapter().getCount()) + " registro(s)", Toast.LENGTH_SHORT);
			owner.toast.show();
		}
	}

	public final void onNothingSelected(AdapterView<?> pAdapterView)
	{
	};
	
}
