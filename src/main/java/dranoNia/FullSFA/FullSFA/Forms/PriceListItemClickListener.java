/*
 * Item click handler that switches the current order item to the tapped price table. It marks the
 * row selected, takes the id before the first "^" of the row's key, stores it in the item's
 * categoryId and checks it against the current filter. On success it may recompute the quantity
 * price, shows the new base price, clears discount and surcharge, reapplies the discount and
 * closes the dialog; on failure it puts back the old id, closes the dialog and warns.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;
import android.widget.AdapterView;

import dranoNia.FullSFA.EspSFA.data.AppGlobals;
import dranoNia.FullSFA.EspSFA.data.FilterCriteria;
import dranoNia.FullSFA.GerSFA.AppUtils;
import dranoNia.FullSFA.data.AplConfig;
import dranoNia.FullSFA.data.AppConfig;
import dranoNia.FullSFA.data.SaleItem;

final class PriceListItemClickListener implements AdapterView.OnItemClickListener
{

	final frm_ProdPed owner;
	
	PriceListItemClickListener(frm_ProdPed pProdPed)
	{
		owner = pProdPed;
	}

	public final void onItemClick(AdapterView<?> pList, View pListItem, int pItemPos, long itemID)
	{
		// The adapter is notified so the tapped row is drawn as selected before the key is read.
		owner.priceTableList.adapter.selectedPosition = pItemPos;
		owner.priceTableList.adapter.notifyDataSetChanged();
		
		String value = owner.priceTableList.getSelectedKey();
		// The limit -1 keeps trailing empty fields; for a key such as "7^abc" priceTableId is "7",
		// and a key without "^" is used whole.
		String[] listValue = value.split("\\^", -1);
		
		String priceTableId = listValue[0];
		
		// Set before the checks; the previous id is restored when a warning is shown.
		String previousTableId = AppConfig.orderItems.currentItem.categoryId;
		AppConfig.orderItems.currentItem.categoryId = priceTableId;
		
		final boolean[] found = new boolean[]{ false };
		// isApplicableTo receives the new id and may set found[0] to report that a price is
		// already available.
		if (AppGlobals.currentPedItemTable.currentFilter.isApplicableTo(AppConfig.orderItems.currentItem, found, priceTableId))
		{
			// Because of the short-circuit, loadPriceRecord is called only when found[0] is false;
			// the item must then load a price record for the new table.
			if (found[0] || AppConfig.orderItems.currentItem.loadPriceRecord())
			{
				final boolean[] lMustIgnore = new boolean[]{ false };
				FilterCriteria lFilterCriteria = AppGlobals.currentPedItemTable.currentFilter;
				
				SaleItem lSaleItem = AppConfig.orderItems.currentItem;
				
				// Order totals are recomputed before the filter check and the quantity price
				// calculation.
				AppConfig.currentOrder.computeTotals();
				AppConfig.currentProduct.packQuantity.getDouble();
				
				lFilterCriteria.isApplicable(lSaleItem, lMustIgnore);
				// The quantity price is recomputed only when isApplicable leaves lMustIgnore
				// false, using the order's adjustment index and unit price and the product's pack
				// quantity.
				if (!lMustIgnore[0])
				{
					AppConfig.orderItems.currentItem.calculateQuantityPrice(AppConfig.currentOrder.adjustmentIndex, AppConfig.currentOrder.unitPrice, AppConfig.currentProduct.packQuantity.getDouble());
				}
				
				// Update the price
				owner.preTabValue.setText(AppUtils.formatDouble(AppConfig.orderItems.currentItem.basePrice, AplConfig.decimalFormats[0]));
				// Discount and surcharge are blanked so applyDiscount starts from the new base
				// price.
				owner.descInput.setText("");
				owner.acrescInput.setText("");
				owner.applyDiscount();
			
				owner.priceTableDialog.cancel();
			}
			else
			{
				// Restoring the previous id keeps the item on the table it had before this tap
				// when no price is found.
				AppConfig.orderItems.currentItem.categoryId = previousTableId;
				owner.priceTableDialog.cancel();
				AppUtils.showWarning("Preço não encontrado na tabela selecionada!", "Atenção", owner.context);
			}
		}
		else
		{
			AppConfig.orderItems.currentItem.categoryId = previousTableId;
			owner.priceTableDialog.cancel();
			AppUtils.showWarning("Preço não encontrado na tabela selecionada para o pedido!", "Atenção", owner.context);
		}
		
	}

}
