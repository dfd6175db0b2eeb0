/*
 * Selection handler that refills the product list filtered by the selected group and subgroup
 * values and shows a toast with the row count. It sets the form's comboLoading flag before
 * filling, and when the subgroup entry has a null value while that flag is set it passes control
 * to groupSelectListener instead.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import dranoNia.FullSFA.GerSFA.AppUtils;
import dranoNia.FullSFA.GerSFA.NamedValue;
import dranoNia.FullSFA.data.AplConfig;
import dranoNia.FullSFA.data.AppConfig;

final class PriceSpinnerSelectListener implements AdapterView.OnItemSelectedListener
{
	final frm_ProdPed owner;

	PriceSpinnerSelectListener(frm_ProdPed pProdPed)
	{
		owner = pProdPed;
	}
	
	public final void onItemSelected(AdapterView<?> pAdapterView, View pSelectedView, int pSelectedPosition, long pSelectedRowId)
	{
		if (owner.subGroupCombo.hasSelection())
		{
			owner.comboLoading = true;
			String lValue1 = owner.groupCombo.getSelectedValue();
			String lValue2 = owner.subGroupCombo.getSelectedValue();
			final boolean[] lOk = new boolean[]{ false };
			// With configFlags[2] equal to "S" the order's price list id is passed first,
			// otherwise an empty string; group and subgroup go in the second and third arguments
			// and the last stays empty.
			if (AplConfig.configFlags[2].equals("S"))
			{
				AppConfig.currentOrder.priceListId.getValue();
				if (!lOk[0]) AppConfig.currentProduct.fillProductItems(owner.prodListFilter.adapter, AppConfig.currentOrder.priceListId.getValue(), lValue1, lValue2, "");
			}
			else
			{
				if (!lOk[0]) AppConfig.currentProduct.fillProductItems(owner.prodListFilter.adapter, "", lValue1, lValue2, "");
			}
			owner.prodListFilter.adapter.notifyDataSetChanged();
			// Any earlier toast is cancelled so only the latest count stays on screen.
			if (owner.toast != null)
				owner.toast.cancel();
			
			owner.toast = Toast.makeText(owner.context, AppUtils.intToString(owner.prodListFilter.getAdapter().getCount()) + " registro(s)", Toast.LENGTH_SHORT);
			owner.toast.show();
		}
		else
		if (((NamedValue)owner.subGroupCombo.getSelectedItem()).value == null && owner.comboLoading)
			owner.groupSelectListener.onItemSelected(null, null, -1, -1);
	}

	public final void onNothingSelected(AdapterView<?> pAdapterView)
	{
	};

}
