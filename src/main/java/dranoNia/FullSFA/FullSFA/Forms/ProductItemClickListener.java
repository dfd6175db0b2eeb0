/*
 * Item click handler for the invalid-product list that switches the form to ProdutoInvalido mode
 * and selects the product named by the tapped PriceViolation, using its item index and product id.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;
import android.widget.AdapterView;

import dranoNia.FullSFA.data.PriceViolation;

final class ProductItemClickListener implements AdapterView.OnItemClickListener
{
	final frm_ProdPed owner;
	
	ProductItemClickListener(frm_ProdPed pProdPed)
	{
		owner = pProdPed;
	}
	
	public final void onItemClick(AdapterView<?> arg0, View arg1, int pItemPos, long arg3)
	{
		// Negative positions are ignored and leave the mode unchanged.
		if (pItemPos >= 0)
		{
			owner.mode = ProdPedMode.ProdutoInvalido;
			// Every adapter item must be a PriceViolation or the cast fails.
			PriceViolation lViolation = (PriceViolation)owner.invalidList.getAdapter().getItem(pItemPos);
			owner.selectProduct(lViolation.itemIndex, lViolation.productId);
		}
	}
}
