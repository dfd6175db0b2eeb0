/*
 * Validates and stores one order line when the product-entry screen's confirm button is clicked.
 * onClick copies the quantity fields of frm_ProdPed into the shared
 * AppConfig.orderItems.currentItem, then checks them in a fixed order: nonzero quantity, sale
 * multiple, positive price, discount and surcharge limits, stock, and company balance, computing
 * IPI and tax substitution values along the way. A failed check shows a warning, or a yes/no
 * confirm that the user declines, and returns after setting the static frm_ProdPed.ready back to
 * true so the next click is accepted. A passing line is added to or replaced in both
 * AppConfig.currentOrder.items and AppGlobals.currentPedido.items and written through
 * AppGlobals.currentPedItemTable, then totals are recalculated and the screen switches to the
 * panel that matches its mode.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;

import dranoNia.FullSFA.EspSFA.Forms.Obr.pnl_ExtProdPedIteLib;
import dranoNia.FullSFA.EspSFA.data.AppGlobals;
import dranoNia.FullSFA.EspSFA.data.FilterCriteria;
import dranoNia.FullSFA.FullSFA.core.OrderSync;
import dranoNia.FullSFA.GerSFA.AppUtils;
import dranoNia.FullSFA.GerSFA.ErrorDialogs;
import dranoNia.FullSFA.GerSFA.ModalDialogHelper;
import dranoNia.FullSFA.data.AppConfig;
import dranoNia.FullSFA.data.AplConfig;
import dranoNia.FullSFA.data.Company;
import dranoNia.FullSFA.data.SaleItem;
import dranoNia.FullSFA.data.StockTable;

/**
 * Click handler bound to one frm_ProdPed; apart from that form it keeps no fields, and all item
 * data moves through the static AppConfig and AppGlobals objects.
 */
final class ProdPedConfirmListener
  implements View.OnClickListener
{
  /**
   * Form whose inputs are read and whose panels and menus are switched once the item is saved.
   */
  final frm_ProdPed screen;

  ProdPedConfirmListener(frm_ProdPed paramfrm_ProdPed)
  {
    screen = paramfrm_ProdPed;
  }
  
  /**
   * A click arriving while ready is false returns at once; every validation exit and both normal
   * endings set ready back to true.
   */
  @Override
  public final void onClick(View paramView)
  {
    // Blocks a second confirmation while this one is still being processed
    synchronized (frm_ProdPed.ready)
    {
      if (!frm_ProdPed.ready) {
        return;
      }
      frm_ProdPed.ready = false;
    }
    // baseValue is overwritten only in commercial-quantity mode; otherwise it keeps whatever the
    // item already held.
    if (this.screen.usesCommercialQty) {
      AppConfig.orderItems.currentItem.baseValue = AppUtils.parseDouble(this.screen.cliQtyInput.getTextValue());
    }
    // The fields are parsed into currentItem before any check runs, so a rejected entry still
    // leaves these values on the shared item.
    AppConfig.orderItems.currentItem.quantity = AppUtils.parseDouble(this.screen.qtyInput.getTextValue());
    AppConfig.orderItems.currentItem.discountValue = AppUtils.parseDouble(this.screen.bonusQtyInput.getTextValue());
    AppConfig.orderItems.currentItem.extraValue = AppUtils.parseDouble(this.screen.swapQtyInput.getTextValue());
    
    boolean[] qtyHandled = { false };
    pnl_ExtProdPedIteLib qtyPanel = this.screen.itemsPanel;
    // Rejects only when all four fields are zero; for example quantity 0 with a nonzero
    // estClieInput value passes this check.
    if ((!qtyHandled[0]) && (AppConfig.orderItems.currentItem.quantity == 0.0D) && (AppConfig.orderItems.currentItem.discountValue == 0.0D) && (AppConfig.orderItems.currentItem.extraValue == 0.0D) && (AppUtils.parseDouble(this.screen.estClieInput.getTextValue()) == 0.0D))
    {
      AppUtils.showWarning("A quantidade solicitada não é valida. Informe-a corretamente", "Atenção", this.screen.context);
      frm_ProdPed.ready = true;
      return;
    }
    // The multiple check runs only when the product has a nonzero multiple, the order enables it
    // and a quantity was entered.
    if ((AppConfig.currentProduct.multiple.getDouble() != 0.0D) && (AppConfig.currentOrder.multiplierEnabled) && (AppConfig.orderItems.currentItem.quantity != 0.0D))
    {
      // The quotient is formatted with the pattern "0.00000" and parsed back before the fraction
      // is tested, so only its first five decimals count.
      double quotient = AppUtils.parseDouble(AppUtils.formatDouble(AppConfig.orderItems.currentItem.quantity / AppConfig.currentProduct.multiple.getDouble(), "0.00000"));
      double fraction = quotient - Math.floor(quotient);
      if (fraction != 0.0D)
      {
        // Example: multiple 3 and quantity 2 gives quotient 0.66667, below one multiple, so the
        // short message without suggestions is shown.
        if (AppConfig.orderItems.currentItem.quantity < AppConfig.currentProduct.multiple.getDouble())
        {
          ErrorDialogs.showError("A quantidade para este produto deve ser multipla de " + AppUtils.formatNumber(AppConfig.currentProduct.multiple.getDouble()) + "!", "Atenção", this.screen.context);
          frm_ProdPed.ready = true;
          return;
        }
        // Example: multiple 3 and quantity 7 gives quotient 2.33333, so the message suggests floor
        // 2 × 3 = 6 or ceil 3 × 3 = 9.
        ErrorDialogs.showError("A quantidade para este produto deve ser multipla de " + AppUtils.formatNumber(AppConfig.currentProduct.multiple.getDouble()) + "! Ex: " + AppUtils.formatNumber(Math.floor(quotient) * AppConfig.currentProduct.multiple.getDouble()) + " ou " + AppUtils.formatNumber(Math.ceil(quotient) * AppConfig.currentProduct.multiple.getDouble()) + "!", "Atenção", this.screen.context);
        frm_ProdPed.ready = true;
        return;
      }
    }
    boolean[] priceHandled = { false };
    pnl_ExtProdPedIteLib pricePanel = this.screen.itemsPanel;
    // A price of zero or less shows the warning and skips every remaining step, so nothing is
    // saved for this click.
    if ((!priceHandled[0]) && (AppUtils.parseDouble(this.screen.priceInput.getTextValue()) <= 0.0D))
    {
      AppUtils.showWarning("Preço inválido", "Atenção", this.screen.context);
      frm_ProdPed.ready = true;
    } else {
      AppConfig.orderItems.currentItem.finalPrice = AppUtils.parseDouble(this.screen.priceInput.getTextValue());
      // When the order's priceChange is "N" both the discount and the surcharge limits are
      // skipped.
      if (!AppConfig.currentOrder.priceChange.equals("N"))
      {
        Double maxDiscount = null;
        // The order's maximum discount is passed only when contrCoPgDeMax is "I", otherwise null.
        if (AplConfig.contrCoPgDeMax.equals("I"))
          maxDiscount = AppConfig.currentOrder.maxDiscount;
        Double minPrice = null;
        if (!AppConfig.currentProduct.maxDiscount.isValueEmpty()) {
          minPrice = Double.valueOf(AppConfig.currentProduct.maxDiscount.getDouble());
        }
        boolean[] limitHandled = { false };
        // The filter's getCost gets the first chance to supply the minimum price; only if it
        // leaves limitHandled[0] false is the value computed from the item.
        double minAllowedPrice = AppGlobals.currentPedItemTable.currentFilter.getCost(AppConfig.orderItems.currentItem, limitHandled);
        
        if (!limitHandled[0])
        {
          minAllowedPrice = AppConfig.orderItems.currentItem.calculateTaxedValue(minPrice, this.screen.priceMin, maxDiscount, AppConfig.currentOrder.adjustmentIndex);
        }
        // discountRules[0] decides a price below the minimum: "A" asks and goes on if the user
        // says yes, "N" accepts silently, any other value blocks.
        if (AppConfig.orderItems.currentItem.finalPrice < minAllowedPrice) {
          if (AplConfig.discountRules[0].equals("A"))
          {
            if (!new ModalDialogHelper().showConfirm("Desconto excedido. Preço mínimo R$ " + AppUtils.formatDouble(minAllowedPrice, AplConfig.decimalFormats[0]) + ". Deseja continuar?", "Atenção", "Sim", "Não", this.screen.context))
            {
              frm_ProdPed.ready = true;
              return;
            }
          }
          else if (!AplConfig.discountRules[0].equals("N"))
          {
            AppUtils.showWarning("Desconto excedido.", "Atenção", this.screen.context);
            frm_ProdPed.ready = true;
            return;
          }
        }
        // The flag is cleared so the surcharge hook starts unhandled even when the discount hook
        // had set it.
        limitHandled[0] = false;
        Double maxSurcharge = null;
        if (AplConfig.contrCoPgAcMax.equals("I")) {
          maxSurcharge = AppConfig.currentOrder.maxIncrease;
        }
        Double maxPrice = null;
        if (!AppConfig.currentProduct.maxSurcharge.isValueEmpty()) {
          maxPrice = Double.valueOf(AppConfig.currentProduct.maxSurcharge.getDouble());
        }
        // Same pattern as the minimum: getMaxCost may supply the ceiling, otherwise
        // calculateListValue computes it.
        double maxAllowedPrice = AppGlobals.currentPedItemTable.currentFilter.getMaxCost(AppConfig.orderItems.currentItem, limitHandled);
        if (!limitHandled[0]) {
          maxAllowedPrice = AppConfig.orderItems.currentItem.calculateListValue(maxPrice, this.screen.priceMax, maxSurcharge, AppConfig.currentOrder.adjustmentIndex);
        }
        // Unlike the discount rule there is no "N" case here: any discountRules[1] value other
        // than "A" blocks a price above the maximum.
        if (AppConfig.orderItems.currentItem.finalPrice > maxAllowedPrice) {
          if (AplConfig.discountRules[1].equals("A"))
          {
            if (!new ModalDialogHelper().showConfirm("Acrescimo excedido. Preço máximo R$ " + AppUtils.formatDouble(maxAllowedPrice, AplConfig.decimalFormats[0]) + ". Deseja continuar?", "Atenção", "Sim", "Não", this.screen.context))
            {
              frm_ProdPed.ready = true;
              return;
            }
          }
          else {
            AppUtils.showWarning("Acrescimo excedido.", "Atenção", this.screen.context);
            frm_ProdPed.ready = true;
            return;
          }
        }
      }
      if (AppConfig.currentOrder.stockDebit)
      {
        boolean[] taxHandled = { false };
        if (!taxHandled[0]) {
          // With stock debit on, the stock quantity is quantity plus discountValue plus
          // extraValue, e.g. 10 + 2 + 1 = 13; with it off taxValue keeps its earlier value for the
          // stock checks below.
          AppConfig.orderItems.currentItem.taxValue = AppConfig.orderItems.currentItem.quantity + AppConfig.orderItems.currentItem.discountValue + AppConfig.orderItems.currentItem.extraValue;
        }
      }
      // Only the first ";"-separated segment of stockFlags is read; "A" is tested before "B", so a
      // segment holding both behaves as "A" and only asks for confirmation.
      if (AplConfig.stockFlags.split(";", -1)[0].indexOf("A") >= 0) {
        // A "U" in stockOptions[1] compares against the stock total from StockTable for the
        // product id instead of the figure shown on the screen.
        if (AplConfig.stockOptions[1].indexOf("U") >= 0)
        {
          if ((new StockTable().totalEstoque(AppConfig.currentProduct.idField.getValue()) < AppConfig.orderItems.currentItem.taxValue) && (!new ModalDialogHelper().showConfirm("Quantidade maior que o estoque. Deseja continuar?", "Atenção", "Sim", "Não", this.screen.context)))
          {
            frm_ProdPed.ready = true;
            return;
          }
        }
        else if ((AppUtils.parseDouble(this.screen.stockValue.readText()) < AppConfig.orderItems.currentItem.taxValue) && (!new ModalDialogHelper().showConfirm("Quantidade maior que o estoque. Deseja continuar?", "Atenção", "Sim", "Não", this.screen.context)))
        {
          frm_ProdPed.ready = true;
          return;
        }
      }
      else if (AplConfig.stockFlags.split(";", -1)[0].indexOf("B") >= 0) {
        // Under "B" an excess over stock is blocked with no option to continue.
        if (AplConfig.stockOptions[1].indexOf("U") >= 0)
        {
          if (new StockTable().totalEstoque(AppConfig.currentProduct.idField.getValue()) < AppConfig.orderItems.currentItem.taxValue)
          {
            AppUtils.showWarning("Quantidade(s) maior que o estoque.", "Atenção", this.screen.context);
            frm_ProdPed.ready = true;
            return;
          }
        }
        else if (AppUtils.parseDouble(this.screen.stockValue.readText()) < AppConfig.orderItems.currentItem.taxValue)
        {
          AppUtils.showWarning("Quantidade(s) maior que o estoque.", "Atenção", this.screen.context);
          frm_ProdPed.ready = true;
          return;
        }
      }
      // When ipiFlags[0] is not "S", additionalValue is left unchanged.
      if (AplConfig.ipiFlags[0].equals("S"))
        if (AppConfig.currentProduct.ipiValue.getDouble() != 0.0D)
        {
          // A fixed IPI amount per unit is multiplied by quantity, e.g. 0.5 × 10 = 5.0.
          AppConfig.orderItems.currentItem.additionalValue = (AppConfig.currentProduct.ipiValue.getDouble() * AppConfig.orderItems.currentItem.quantity);
        }
        else
        {
          // Otherwise the IPI percent is applied to the line value, e.g. price 20.00 at 5% for
          // quantity 10 gives 20 × 0.05 × 10 = 10.00.
          AppConfig.orderItems.currentItem.additionalValue = AppUtils.parseDouble(AppUtils.formatDouble(AppConfig.orderItems.currentItem.finalPrice * (AppConfig.currentProduct.ipiPercent.getDouble() / 100.0D) * AppConfig.orderItems.currentItem.quantity, "N2"));
        }
      boolean[] hookHandled;
      if (AppConfig.currentOrder.hasSt)
      {
        hookHandled = new boolean[] { false };
        AppConfig.currentProduct.classification.getValue();
        AppConfig.currentClient.icmsTaxpayer.getValue();
        AppConfig.currentClient.calculateSubstitution.getValue();
        AppConfig.currentClient.addIpiToBase.getValue();
        AppConfig.currentClient.simpleTaxOption.getValue();
        // isAllowed acts as a hook here: if it sets hookHandled[0], loadTaxData is not called.
        AppGlobals.currentPedItemTable.currentFilter.isAllowed(AppConfig.orderItems.currentItem, hookHandled);
        if (!hookHandled[0]) {
          AppConfig.orderItems.currentItem.loadTaxData(AppConfig.currentOrder.stateId, AppConfig.currentOrder.clientUf, AppConfig.currentProduct.classification.getValue(), AppConfig.currentClient.icmsTaxpayer.getValue(), AppConfig.currentClient.calculateSubstitution.getValue(), AppConfig.currentClient.addIpiToBase.getValue(), AppConfig.currentClient.simpleTaxOption.getValue());
        }
      }
      if (AplConfig.balanceRules[0].equals("S"))
      {
        double itemBalance;
        double balanceAdjust;
        // Differences are recalculated only when the order has a balance operation other than
        // empty or "N".
        if ((!AppConfig.currentOrder.balanceOp.getValue().equals("")) && (!AppConfig.currentOrder.balanceOp.getValue().equals("N"))){
          hookHandled = new boolean[] { false };
          AppConfig.currentOrder.balanceOp.getValue();
          if (!hookHandled[0]) {
            AppConfig.orderItems.currentItem.calculateDifferences(AppConfig.currentOrder.balanceOp.getValue());
          }
        }
        if ((AplConfig.balanceRules[1].equals("A")) || (AplConfig.balanceRules[1].equals("B")))
        {
          // itemBalance is the gain of every other item in the order plus this item's gain, so an
          // edited item is not counted twice.
          itemBalance = AppConfig.currentOrder.totalGainExcept(AppConfig.orderItems.currentIndex);
          itemBalance += AppConfig.orderItems.currentItem.gainAmount;
          balanceAdjust = AppConfig.currentOrder.sumBalanceByCompany(AppConfig.currentOrder.companyId.getValue(), AppConfig.currentOrder.pedidoId.getValue());
          Company company = new Company();
          double initialBalance = Company.getInitialBalance(AppConfig.currentOrder.companyId.getValue());
          double maxNegative = Company.getMaxNegativeBalance(AppConfig.currentOrder.companyId.getValue());
          // Example: adjustment −50, initial 20, items −30 and allowed negative 40 sum to −20, so
          // the balance is insufficient; the message shows −60 because it leaves out the allowed
          // negative.
          if (balanceAdjust + initialBalance + itemBalance + maxNegative < 0.0D)
          {
            if (AplConfig.balanceRules[1].equals("A")) {
              if (!new ModalDialogHelper().showConfirm("Saldo insuficiente: " + AppUtils.formatDouble(itemBalance + (balanceAdjust + Company.getInitialBalance(AppConfig.currentOrder.companyId.getValue())), "C") + ". Deseja Continuar?", "Atenção", "Sim", "Não", this.screen.context))
              {
                frm_ProdPed.ready = true;
                return;
              }
            }
            else if (AppConfig.orderItems.currentItem.gainAmount < 0.0D)
            {
              AppUtils.showWarning("Saldo insuficiente: " + AppUtils.formatDouble(itemBalance + (balanceAdjust + Company.getInitialBalance(AppConfig.currentOrder.companyId.getValue())), "C") + ".", "Atenção", this.screen.context);
              frm_ProdPed.ready = true;
              return;
            }
          } else if (AplConfig.balanceRules[2].equals("S")) {
            initialBalance = Company.getInitialBalance(AppConfig.currentOrder.companyId.getValue());
            if ((balanceAdjust + initialBalance + itemBalance < 0.0D) && 
              (!new ModalDialogHelper().showConfirm("Saldo Negativo: " + AppUtils.formatDouble(itemBalance + (balanceAdjust + Company.getInitialBalance(AppConfig.currentOrder.companyId.getValue())), "C") + ". Deseja Continuar?.", "Atenção", "Sim", "Não", this.screen.context)))
            {
              frm_ProdPed.ready = true;
              return;
            }
          }
        }
      }
      AppConfig.orderItems.currentItem.customerId = AppConfig.currentProduct.descriptionField.getValue();
      AppConfig.orderItems.currentItem.taxRegime = this.screen.estClieInput.getTextValue().trim();
      AppConfig.orderItems.currentItem.origin = this.screen.orderCompInput.getTextValue().trim();
      AppConfig.orderItems.currentItem.destination = this.screen.orderItemInput.getTextValue().trim();
      // If the items panel reports unavailable, the click ends here without saving anything.
      if (!this.screen.itemsPanel.isAvailable()) {
        frm_ProdPed.ready = true;
      } else {
        // currentIndex −1 marks a new item; any other value is the position of the item being
        // edited.
        if (AppConfig.orderItems.currentIndex == -1)
        {
          SaleItem item = AppConfig.orderItems.currentItem;
          // New item: take the next number from the table's sequence parameter
          String nextSeq = AppUtils.formatNumber(AppUtils.parseIntSafe(AppConfig.parametros.getValor(AppConfig.orderItems.tableName + "_Seq")) + 1);
          AppConfig.parametros.setValor(AppConfig.orderItems.tableName + "_Seq", nextSeq);
          item.code = nextSeq;
          // The filter's label and code take the item number and order id, and are copied into
          // pitIdField and pedIdField before the insert.
          AppGlobals.currentPedItemTable.currentFilter.label = AppConfig.orderItems.currentItem.code;
          AppConfig.orderItems.currentItem.unit = AppConfig.currentOrder.pedidoId.getValue();
          AppGlobals.currentPedItemTable.currentFilter.code = AppConfig.currentOrder.pedidoId.getValue();
          // The item and its filter are appended to two lists in the same order, which the edit
          // branch depends on when it replaces both at the same index.
          AppConfig.currentOrder.items.add(AppConfig.orderItems.currentItem);
          AppGlobals.currentPedido.items.add(AppGlobals.currentPedItemTable.currentFilter);
          AppConfig.currentOrder.computeTotals();
          AppConfig.orderItems.loadFrom(AppConfig.orderItems.currentItem, AppConfig.currentOrder.items.size() + 1, false);
          AppGlobals.currentPedItemTable.pitIdField.setValue(AppGlobals.currentPedItemTable.currentFilter.label);
          AppGlobals.currentPedItemTable.pedIdField.setValue(AppGlobals.currentPedItemTable.currentFilter.code);
          AppGlobals.currentPedItemTable.setFilter(AppGlobals.currentPedItemTable.currentFilter);
          AppGlobals.currentPedItemTable.insertCurrent();
        }
        else
        {
          // Both lists are replaced at currentIndex, so they must hold matching entries at each
          // position.
          AppConfig.currentOrder.items.set(AppConfig.orderItems.currentIndex, SaleItem.copy(AppConfig.orderItems.currentItem));
          AppGlobals.currentPedido.items.set(AppConfig.orderItems.currentIndex, FilterCriteria.copy(AppGlobals.currentPedItemTable.currentFilter));
          AppConfig.orderItems.loadFrom(AppConfig.orderItems.currentItem, -1, true);
          AppGlobals.currentPedItemTable.pitIdField.setValue(AppGlobals.currentPedItemTable.currentFilter.label);
          AppGlobals.currentPedItemTable.pedIdField.setValue(AppGlobals.currentPedItemTable.currentFilter.code);
          AppGlobals.currentPedItemTable.setFilter(AppGlobals.currentPedItemTable.currentFilter);
          AppGlobals.currentPedItemTable.updateCurrent();
        }
        OrderSync.recalcTotals();
        // saveOrder runs only when the order was not already flagged modified; later confirmations
        // only recalculate totals.
        if (!AppConfig.currentOrder.modified) {
          OrderSync.saveOrder();
        }
        AppConfig.currentOrder.modified = true;
        this.screen.prodListFilter.adapter.notifyDataSetChanged();
        if (this.screen.mode.equals(ProdPedMode.SelProd))
        {
          this.screen.filterPanel.setVisibility(View.VISIBLE);
          frm_PedForms.instance.setContentView(frm_PedForms.prodForm.filterPanel);
          this.screen.itemPanel.setVisibility(View.INVISIBLE);
          frm_PedForms.setupSelProdMenu();
        }
        else if (this.screen.mode.equals(ProdPedMode.UltVendas))
        {
          this.screen.ultVendasPanel.setVisibility(View.VISIBLE);
          frm_PedForms.instance.setContentView(frm_PedForms.prodForm.ultVendasPanel);
          this.screen.itemPanel.setVisibility(View.INVISIBLE);
          // The confirmed row is removed from the last-sales list before selectedPosition is
          // reset; resetting first would remove at −1.
          this.screen.prodList.items.remove(this.screen.prodList.adapter.selectedPosition);
          this.screen.prodList.adapter.selectedPosition = -1;
          frm_PedForms.setupUltVendasMenu();
        }
        else if (this.screen.mode.equals(ProdPedMode.EspSelProd))
        {
          this.screen.espSelProdPanel.setVisibility(View.VISIBLE);
          frm_PedForms.instance.setContentView(frm_PedForms.prodForm.espSelProdPanel);
          this.screen.itemPanel.setVisibility(View.INVISIBLE);
        }
        else if (this.screen.mode.equals(ProdPedMode.ProdutoInvalido))
        {
          this.screen.filterPanel.setVisibility(View.VISIBLE);
          frm_PedForms.instance.setContentView(frm_PedForms.prodForm.filterPanel);
          this.screen.itemPanel.setVisibility(View.INVISIBLE);
          frm_PedForms.setupSelProdMenu();
          // After returning to the filter panel, this mode immediately fires the finalize button's
          // click.
          this.screen.finalizeClickListener.onClick(this.screen.finalizaButton);
        }
        else
        {
          // Any other mode just hides the item panel and rebuilds the totals panel on the current
          // screen.
          this.screen.itemPanel.setVisibility(View.INVISIBLE);
          this.screen.buildTotalsPanel();
        }
        frm_ProdPed.ready = true;
        pnl_ExtProdPedIteLib savedPanel = this.screen.itemsPanel;
      }
    }
  }
}
