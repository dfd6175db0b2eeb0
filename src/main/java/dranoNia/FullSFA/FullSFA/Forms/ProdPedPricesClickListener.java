/*
 * Shows a dialog with the minimum and maximum price for the current order item. It first saves the
 * quantity inputs into the item, then computes both limits. The limits start at the item's base
 * price and change only when the order allows price changes. A filter on the current item table
 * may supply each limit; otherwise the limit is derived from the product's discount or surcharge
 * cap. The dialog and its panel are built on the first click and reused afterwards.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;

import dranoNia.FullSFA.EspSFA.data.AppGlobals;
import dranoNia.FullSFA.GerSFA.AppUtils;
import dranoNia.FullSFA.GerSFA.FButton;
import dranoNia.FullSFA.GerSFA.FLabel;
import dranoNia.FullSFA.GerSFA.FPanel;
import dranoNia.FullSFA.GerSFA.ScreenScale;
import dranoNia.FullSFA.data.AplConfig;
import dranoNia.FullSFA.data.AppConfig;

final class ProdPedPricesClickListener implements View.OnClickListener {
	final frm_ProdPed owner;
	
	ProdPedPricesClickListener(frm_ProdPed owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View view) {
		// The inputs are saved first so the price calculations below see what the user typed; the
		// bonus quantity goes to discountValue and the swap quantity to extraValue.
		AppConfig.orderItems.currentItem.quantity = AppUtils.parseDouble(owner.qtyInput.getTextValue());			
		AppConfig.orderItems.currentItem.discountValue = AppUtils.parseDouble(owner.bonusQtyInput.getTextValue());
		AppConfig.orderItems.currentItem.extraValue = AppUtils.parseDouble(owner.swapQtyInput.getTextValue());
		// When priceChange is "N", both limits stay at basePrice, e.g. a base of 10.0 gives min =
		// max = 10.0.
		double minPrice = AppConfig.orderItems.currentItem.basePrice;
		double maxPrice = AppConfig.orderItems.currentItem.basePrice;
		if (!AppConfig.currentOrder.priceChange.equals("N")) {
			Double minBase;
			Double maxMarkup;
			// minBase carries the order's maximum discount only when contrCoPgDeMax is "I";
			// otherwise it is null.
			if (AplConfig.contrCoPgDeMax.equals("I"))
				minBase = AppConfig.currentOrder.maxDiscount;
			else
				minBase = null;
			// maxMarkup holds the product's maximum discount, or null when that field is empty.
			if (!AppConfig.currentProduct.maxDiscount.isValueEmpty())
				maxMarkup = Double.valueOf(AppConfig.currentProduct.maxDiscount.getDouble());
			else
				maxMarkup = null;
			// This one-element array lets getCost report whether it produced the price; when it
			// did not, calculateTaxedValue derives it from these limits and owner.priceMin.
			boolean handled[] = new boolean[]{false};
			minPrice = AppGlobals.currentPedItemTable.currentFilter.getCost(AppConfig.orderItems.currentItem, handled);
			if (!handled[0])
				minPrice = AppConfig.orderItems.currentItem.calculateTaxedValue(
							maxMarkup, 
							owner.priceMin,
							minBase,
							AppConfig.currentOrder.adjustmentIndex);
			// Reset before reuse, so the max lookup starts unhandled whatever the min lookup
			// reported.
			handled[0] = false;
			// Same pattern for the upper limit: the order's maximum increase when contrCoPgAcMax
			// is "I", and the product's maximum surcharge.
			if (AplConfig.contrCoPgAcMax.equals("I"))
				minBase = AppConfig.currentOrder.maxIncrease;
			else
				minBase = null;
			if (!AppConfig.currentProduct.maxSurcharge.isValueEmpty())
				maxMarkup = Double.valueOf(AppConfig.currentProduct.maxSurcharge.getDouble());
			else
				maxMarkup = null;
			maxPrice = AppGlobals.currentPedItemTable.currentFilter.getMaxCost(AppConfig.orderItems.currentItem, handled);
			if (!handled[0])
				maxPrice = AppConfig.orderItems.currentItem.calculateListValue(
							maxMarkup, 
							owner.priceMax,
							minBase,
							AppConfig.currentOrder.adjustmentIndex);
		}
		// Built once and cached on the owner, so showPriceTable is checked only on this first
		// build; later clicks just refresh the two value labels and show the dialog again.
		if (owner.pricesDialog == null) {
			owner.pricesDialog = new Dialog(owner.context);
			owner.pricesDialog.setTitle("Preços");
			owner.pricesPanel = new FPanel(owner.context);
			// The minimum width is 260 scaled by ScreenScale.scaleX.
			owner.pricesPanel.setMinimumWidth((int)(260 * ScreenScale.scaleX));
			owner.pricesPanel.setBackgroundColor(Color.rgb(30, 30, 30));
			owner.maxPriceCaption = new FLabel(owner.context);
			owner.maxPriceCaption.setText("Pre Máx.");
			owner.maxPriceCaption.setTextColor(Color.WHITE);
			owner.maxPriceCaption.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
			owner.maxPriceCaption.setTextSize(18.0F);
			owner.pricesPanel.addView(owner.maxPriceCaption, ScreenScale.absoluteParams(80, 42, 0, 5));
			owner.maxPriceValue = new FLabel(owner.context);
			owner.maxPriceValue.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
			owner.maxPriceValue.setBackgroundColor(Color.WHITE);
			owner.maxPriceValue.setTextColor(Color.BLACK);
			owner.maxPriceValue.setTextSize(18.0F);
			owner.maxPriceValue.setPadding(0, 0, 2, 0);
			owner.pricesPanel.addView(owner.maxPriceValue, ScreenScale.absoluteParams(120, 36, 80, 8));
			owner.applyMaxButton = new FButton(owner.context);
			// Apply buttons are always created, but they are added and wired only when
			// showPriceTable is "S".
			if (AplConfig.showPriceTable.equals("S")) {
				owner.applyMaxButton.setText("Aplicar");
				owner.applyMaxButton.setTextSize(18.0F);
				owner.applyMaxButton.setOnClickListener(owner.applyMaxListener);
				owner.pricesPanel.addView(owner.applyMaxButton, ScreenScale.absoluteParams(90, 42, 200, 5));
			}
			owner.minPriceCaption = new FLabel(owner.context);
			owner.minPriceCaption.setText("Pre Mín.");
			owner.minPriceCaption.setTextColor(Color.WHITE);
			owner.minPriceCaption.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
			owner.minPriceCaption.setTextSize(18.0F);
			owner.pricesPanel.addView(owner.minPriceCaption, ScreenScale.absoluteParams(80, 42, 0, 50));
			owner.minPriceValue = new FLabel(owner.context);
			owner.minPriceValue.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
			owner.minPriceValue.setBackgroundColor(Color.WHITE);
			owner.minPriceValue.setTextColor(Color.BLACK);
			owner.minPriceValue.setTextSize(18.0F);
			owner.minPriceValue.setPadding(0, 0, 2, 0);
			owner.pricesPanel.addView(owner.minPriceValue, ScreenScale.absoluteParams(120, 36, 80, 53));
			// Same conditional wiring as the max Apply button.
			owner.applyMinButton = new FButton(owner.context);
			if (AplConfig.showPriceTable.equals("S")) {
				owner.applyMinButton.setText("Aplicar");
				owner.applyMinButton.setTextSize(18.0F);
				owner.applyMinButton.setOnClickListener(owner.applyMinListener);
				owner.pricesPanel.addView(owner.applyMinButton, ScreenScale.absoluteParams(90, 42, 200, 50));
			}
			owner.pricesBackButton = new FButton(owner.context);
			owner.pricesBackButton.setText("Voltar");
			owner.pricesBackButton.setTextSize(18.0F);
			// The back button only hides the dialog, which keeps the cached panel for reuse.
			owner.pricesBackButton.setOnClickListener(owner.hidePricesListener);
			owner.pricesPanel.addView(owner.pricesBackButton, ScreenScale.absoluteParams(110, 42, 80, 120));
			owner.pricesDialog.setContentView(owner.pricesPanel);
		}
		// Both values use decimalFormats[0]. Applying a price copies this formatted text into the
		// price input.
		owner.maxPriceValue.setText(AppUtils.formatDouble(maxPrice, AplConfig.decimalFormats[0]));
		owner.minPriceValue.setText(AppUtils.formatDouble(minPrice, AplConfig.decimalFormats[0]));
		owner.pricesDialog.show();
	}
}
