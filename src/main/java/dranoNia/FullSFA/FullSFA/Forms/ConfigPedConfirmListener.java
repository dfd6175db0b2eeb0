/*
 * Confirms the order configuration form and hands the order over to the product form. When
 * AplConfig.exibeProdutosIrregulares is set, it first looks for order items whose product or price
 * row is gone and shows them in a dialog that stops the confirm. Next it checks each enabled
 * choice in order: representative, branch, order type, price list and payment condition. Each
 * choice is written into AppConfig.currentOrder, and loadPedidoParams copies in the
 * payment-condition details. A failed check returns early with a warning and leaves the
 * configuration form on screen. At the end a modified order is saved, and the shared
 * frm_PedForms.prodForm is created if needed, refreshed and made visible.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.app.Dialog;
import android.database.Cursor;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import dranoNia.FullSFA.EspSFA.Forms.Obr.pnl_ExtProdPedIteLib;
import dranoNia.FullSFA.FullSFA.core.OrderSync;
import dranoNia.FullSFA.GerSFA.AppDatabase;
import dranoNia.FullSFA.GerSFA.AppUtils;
import dranoNia.FullSFA.GerSFA.FComboBox;
import dranoNia.FullSFA.GerSFA.FLabel;
import dranoNia.FullSFA.GerSFA.ErrorDialogs;
import dranoNia.FullSFA.GerSFA.ModalDialogHelper;
import dranoNia.FullSFA.GerSFA.NamedValue;
import dranoNia.FullSFA.data.AplConfig;
import dranoNia.FullSFA.data.AppConfig;
import dranoNia.FullSFA.data.BranchTable;
import dranoNia.FullSFA.data.Company;
import dranoNia.FullSFA.data.PedidoItemTable;
import dranoNia.FullSFA.data.OrderTypeTable;
import dranoNia.FullSFA.data.PaymentCondition;
import dranoNia.FullSFA.data.PriceRange;

import java.util.ArrayList;

/**
 * Confirm handler for the order configuration form. It validates each combo that the configuration
 * enables, copies the choices into AppConfig.currentOrder, then switches to the product form.
 */
final class ConfigPedConfirmListener implements View.OnClickListener {
   final frm_ConfigPed formulario;

   ConfigPedConfirmListener(frm_ConfigPed formulario) {
      this.formulario = formulario;
   }

   // Loads the order's installment, term and adjustment values from its payment condition
   private static void loadPedidoParams() {
      // An empty condition code and a code not found in the table both reset the order to index 1
      // with no discount or increase limit.
      if(!AppConfig.currentOrder.paymentConditionCode.getValue().equals("")) {
         PaymentCondition condition = new PaymentCondition();
         if(condition.loadByKey(AppConfig.currentOrder.paymentConditionCode.getValue())) {
            AppConfig.currentOrder.installments = condition.qtdparc.getDouble();
            AppConfig.currentOrder.averageTerm = condition.przmed.getDouble();
            AppConfig.currentOrder.adjustmentIndex = condition.indaju.getDouble();
            // An empty descmax means no limit and is stored as null rather than 0, so maxDiscount,
            // and maxIncrease below, must be nullable.
            if(!condition.descmax.getValue().equals("")) {
               AppConfig.currentOrder.maxDiscount = condition.descmax.getDouble();
            } else {
               AppConfig.currentOrder.maxDiscount = null;
            }

            if(!condition.acremax.getValue().equals("")) {
               AppConfig.currentOrder.maxIncrease = condition.acremax.getDouble();
            } else {
               AppConfig.currentOrder.maxIncrease = null;
            }

            // An index of 0 counts as no adjustment and is stored as 1, so the order's
            // adjustmentIndex is never left at 0.
            if(AppConfig.currentOrder.adjustmentIndex == 0.0D) {
               AppConfig.currentOrder.adjustmentIndex = 1.0D;
            }

         } else {
            AppConfig.currentOrder.adjustmentIndex = 1.0D;
            AppConfig.currentOrder.maxDiscount = null;
            AppConfig.currentOrder.maxIncrease = null;
         }
      } else {
         AppConfig.currentOrder.adjustmentIndex = 1.0D;
         AppConfig.currentOrder.maxDiscount = null;
         AppConfig.currentOrder.maxIncrease = null;
      }
   }

   /**
    * Each early return keeps the values already copied into currentOrder but skips
    * loadPedidoParams, the save and the switch to the product form.
    */
   public final void onClick(View view) {
      // Items whose product or price no longer exists block reopening the order
      if(AplConfig.exibeProdutosIrregulares) {
         PedidoItemTable itemTable = AppConfig.orderItems;
         String orderId = AppConfig.currentOrder.pedidoId.getValue();
         ArrayList items = new ArrayList();
         // The order id is bound as a parameter. The query lists items whose product is missing
         // from apl_produtos, or that have no apl_precos row for their own price list.
         Cursor cursor = AppDatabase.database.rawQuery("select pit.id pit_id, pit.prod_descr prod_descr, pit.qtde qtde, pit.preco preco   from apl_ped_ite pit where pit.ped_id = ? and ( not exists (select 1 from apl_produtos pro where pro.id = pit.prod_id) or  not exists (select 1 from apl_precos pre where pre.lispre_id = pit.lispre_id and pre.prod_id = pit.prod_id))", new String[]{String.valueOf(orderId)});
         int idIndex = cursor.getColumnIndex("pit_id");
         int descrIndex = cursor.getColumnIndex("prod_descr");
         int qtyIndex = cursor.getColumnIndex("qtde");
         int priceIndex = cursor.getColumnIndex("preco");

         for(boolean hasRow = cursor.moveToFirst(); hasRow; hasRow = cursor.moveToNext()) {
            // Each row is held in a PriceRange; productCode receives the item row id pit_id, not a
            // product id.
            PriceRange item = new PriceRange(itemTable);
            item.productCode = cursor.getString(idIndex);
            item.description = cursor.getString(descrIndex);
            item.quantity = AppUtils.parseDouble(cursor.getString(qtyIndex));
            item.price = AppUtils.parseDouble(cursor.getString(priceIndex));
            items.add(item);
         }

         cursor.close();
         // Any irregular item opens the list dialog, and the return stops the confirm, so the
         // order cannot move on while such items remain.
         if(items.size() > 0) {
            this.formulario.dialog = new Dialog(this.formulario.context, android.R.style.Theme_Light);
            this.formulario.dialog.setTitle("Produto(s) irregular(es)");
            this.formulario.dialogLayout = new LinearLayout(this.formulario.context);
            this.formulario.dialogLayout.setOrientation(LinearLayout.VERTICAL);
            this.formulario.dialogList = new ListView(this.formulario.context);
            ProdutoIrregularAdapter adapter = new ProdutoIrregularAdapter();
            adapter.items = items;
            this.formulario.dialogList.setAdapter(adapter);
            FLabel label = new FLabel(this.formulario.context);
            label.setTextColor(Color.RED);
            label.setTextSize(14.0F);
            label.setPadding(2, 2, 2, 2);
            label.setText("* Você deve remover esses produtos para poder reabrir o pedido. Esse produtos não estão na lista de preço do pedido.");
            this.formulario.dialogLayout.addView(label);
            View separator = new View(this.formulario.context);
            separator.setBackgroundColor(Color.BLACK);
            this.formulario.dialogLayout.addView(separator);
            // Layout params exist only after addView, so height and width are set afterwards.
            separator.getLayoutParams().height = 1;
            separator.getLayoutParams().width = LinearLayout.LayoutParams.MATCH_PARENT;
            this.formulario.dialogLayout.addView(this.formulario.dialogList);
            this.formulario.dialog.setContentView(this.formulario.dialogLayout);
            adapter.notifyDataSetChanged();
            this.formulario.dialog.show();
            return;
         }
      }

      // A representative is required only when AppConfig.flagEnabled is set.
      if(AppConfig.flagEnabled) {
         if(!this.formulario.repCombo.hasSelection()) {
            ErrorDialogs.showError("Selecione o Representante!", "Atenção", this.formulario.context);
            return;
         }

         AppConfig.currentOrder.repId.setValue(this.formulario.repCombo.getSelectedValue());
      }

      // When filialFlags[0] is "S", the chosen branch supplies the order's state; a branch id not
      // found in the table leaves stateId empty.
      if(AplConfig.filialFlags[0].equals("S")) {
         if(!this.formulario.filialCombo.hasSelection()) {
            ErrorDialogs.showError("Selecione a filial!", "Atenção", this.formulario.context);
            return;
         }

         AppConfig.currentOrder.branchId.setValue(((NamedValue)this.formulario.filialCombo.getSelectedItem()).value.toString());
         BranchTable branch = new BranchTable();
         if(branch.loadByKey(AppConfig.currentOrder.branchId.getValue())) {
            AppConfig.currentOrder.stateId = branch.ufId.getValue();
         } else {
            AppConfig.currentOrder.stateId = "";
         }
      } else {
         BranchTable branch = new BranchTable();
         // Without a branch choice, the state comes from a branch loaded by openWhereLoad. When
         // filterByCompany is set, the load is limited to branches with no company or the current
         // company. Single quotes in the company code are doubled for the SQL literal; for
         // example, O'K becomes 'O''K'.
         branch.openWhereLoad(AplConfig.filterByCompany ? " (ifnull(empresa,\'\') = \'\' or empresa = \'" + String.valueOf(AppConfig.companyCode).replace("\'", "\'\'") + "\')" : "");
         if(branch.found) {
            AppConfig.currentOrder.stateId = branch.ufId.getValue();
         } else {
            // When no branch matches, the company's state is used; when there is no company row
            // either, the state is left empty.
            Company company = new Company();
            company.openAllLoad();
            if(company.found) {
               String stateId = company.stateId.getValue();
               AppConfig.currentOrder.stateId = stateId;
               AppConfig.currentOrder.stateId = stateId;
            } else {
               AppConfig.currentOrder.stateId = "";
            }

            company.closeCursor();
         }

         branch.closeCursor();
      }

      // When order types are shown, a type must be selected, and its row supplies price-change,
      // credit, payment, multiplier, tax and stock rules. A type id missing from the table leaves
      // those order fields as they were.
      if(AplConfig.showOrderType.equals("S")) {
         if(!this.formulario.tipoPedCombo.hasSelection()) {
            ErrorDialogs.showError("Selecione o tipo de pedido!", "Atenção", this.formulario.context);
            return;
         } else {
            AppConfig.currentOrder.orderTypeId.setValue(((NamedValue)this.formulario.tipoPedCombo.getSelectedItem()).value.toString());
            OrderTypeTable orderType = new OrderTypeTable();
            if(orderType.loadByKey(AppConfig.currentOrder.orderTypeId.getValue())) {
               AppConfig.currentOrder.priceChange = orderType.priceChange.getValue();
               AppConfig.currentOrder.creditLimit.setValue(orderType.creditLimit.getValue());
               AppConfig.currentOrder.condPayId = orderType.condPayId.getValue();
               AppConfig.currentOrder.formPayId = orderType.formPayId.getValue();
               boolean multiplier;
               // Any value other than "N", including an empty one, turns the multiplier on.
               if(orderType.multiplier.getValue().equals("N")) {
                  multiplier = false;
               } else {
                  multiplier = true;
               }

               AppConfig.currentOrder.multiplierEnabled = multiplier;
               // Tax substitution needs both a client not set to "N" and an order type whose
               // calcTax is "S".
               if(AppConfig.currentClient.calculateSubstitution.getValue().equals("N")) {
                  AppConfig.currentOrder.hasSt = false;
               } else {
                  AppConfig.currentOrder.hasSt = orderType.calcTax.getValue().equals("S");
               }

               AppConfig.currentOrder.unitPrice = orderType.unitPrice.getValue().equals("S");
               AppConfig.currentOrder.balanceOp.setValue(orderType.balanceOp.getValue());
               // true ^ x is the negation of x, so stockDebit is false only when the type's
               // stockDebit is "N".
               AppConfig.currentOrder.stockDebit = true ^ orderType.stockDebit.getValue().equals("N");
            }
         }
      } else {
         // Without order types the defaults allow price changes, check credit, use the multiplier
         // and debit stock. Tax substitution then comes straight from the client.
         AppConfig.currentOrder.priceChange = "S";
         AppConfig.currentOrder.creditLimit.setValue("S");
         AppConfig.currentOrder.condPayId = "";
         AppConfig.currentOrder.formPayId = "";
         AppConfig.currentOrder.balanceOp.setValue("");
         AppConfig.currentOrder.multiplierEnabled = true;
         AppConfig.currentOrder.hasSt = AppConfig.currentClient.calculateSubstitution.getValue().equals("S");
         AppConfig.currentOrder.stockDebit = true;
      }

      // A price list is required only when configFlags[0] is "S".
      if(AplConfig.configFlags[0].equals("S")) {
         if(!this.formulario.listaPrecoCombo.hasSelection()) {
            AppUtils.showWarning("Selecione uma tabela de preço.", "Atenção", this.formulario.context);
            return;
         }

         AppConfig.currentOrder.priceListId.setValue(((NamedValue)this.formulario.listaPrecoCombo.getSelectedItem()).value.toString());
      }

      // When paymentCondFlags[0] is "S", a condition must be chosen, and changing it on an order
      // that has items may require recalculating those items.
      if(AplConfig.paymentCondFlags[0].equals("S")) {
         if(!this.formulario.condicaoCombo.hasSelection()) {
            AppUtils.showWarning("Selecione uma condição de pagamento.", "Atenção", this.formulario.context);
            return;
         }

         // The recalculation prompt applies only when paymentCondFlags[2] is "S" or "I", the
         // order type fixes no condition, and the order already has items.
         if((AplConfig.paymentCondFlags[2].equals("S") || AplConfig.paymentCondFlags[2].equals("I")) && AppConfig.currentOrder.condPayId.trim().equals("") && AppConfig.currentOrder.items.size() > 0) {
            String conditionId = ((NamedValue)this.formulario.condicaoCombo.getSelectedItem()).value.toString();
            boolean recalculate;
            // Picking the same condition as before needs no prompt and goes straight to storing
            // the code.
            if(!conditionId.equals(AppConfig.currentOrder.paymentConditionCode.getValue())) {
               // Only a different adjustment index forces recalculating the order
               if(AplConfig.paymentCondFlags[2].equals("I")) {
                  PaymentCondition condition = new PaymentCondition();
                  condition.loadByKey(conditionId);
                  // A 0 index is read as 1, to match how loadPedidoParams stores the order's
                  // index.
                  if(condition.indaju.getDouble() == 0.0D) {
                     condition.indaju.setValue(1.0D);
                  }

                  // Example: an order index of 1.05 against a new condition of 0.95 differs, so
                  // the user is asked to recalculate; a new condition of 1.05 skips the prompt.
                  if(condition.indaju.getDouble() == AppConfig.currentOrder.adjustmentIndex) {
                     recalculate = false;
                  } else {
                     recalculate = true;
                  }
               } else {
                  // Any other paymentCondFlags always recalculates when the condition changes.
                  recalculate = true;
               }

               if(recalculate) {
                  // If the user declines, the previous condition is selected again in the combo
                  // and the configuration form stays open.
                  if(!(new ModalDialogHelper()).showConfirm("A condição de pagamento foi alterada e o pedido será recalculado. Confirma a alteração da condição de pagamento?", "Atenção", "Sim", "Não", this.formulario.context)) {
                     this.formulario.condicaoCombo.selectByValue(AppConfig.currentOrder.paymentConditionCode.getValue());
                     return;
                  }

                  // applyItemChanges gets the order's current price list and the new condition. A
                  // false result also puts the old condition back and stops.
                  if(!OrderSync.applyItemChanges(this.formulario.context, AppConfig.currentOrder.priceListId.getValue(), conditionId)) {
                     this.formulario.condicaoCombo.selectByValue(AppConfig.currentOrder.paymentConditionCode.getValue());
                     return;
                  }
               } else {
                  loadPedidoParams();
               }
            }
         }

         // The code is stored only after any recalculation has succeeded, so the loadPedidoParams
         // call below reads the new condition.
         AppConfig.currentOrder.paymentConditionCode.setValue(this.formulario.condicaoCombo.getSelectedValue());
      }

      // Runs on every path that reaches here, so installments, term, adjustment index and limits
      // match the stored condition code.
      loadPedidoParams();
      this.formulario.extPanel.refresh();
      // The order is saved only when it is marked modified; otherwise no save happens here.
      if(AppConfig.currentOrder.modified) {
         OrderSync.saveOrder();
      }

      // The product form is built once and shared through frm_PedForms, so its filter state and
      // lastPriceListId persist between confirms.
      if(frm_PedForms.prodForm == null) {
         frm_PedForms.prodForm = new frm_ProdPed(this.formulario.context);
      }

      frm_ProdPed prodPed = frm_PedForms.prodForm;
      prodPed.refreshProdList(false);
      // A null filter adapter means the filter combo was never set up. It is set up here only when
      // the refreshed product list is empty.
      if(prodPed.filterCombo.getAdapter() == null) {
         if(prodPed.prodList.adapter.getCount() == 0) {
            prodPed.filterCombo.setAdapter(prodPed.createFilterAdapter(prodPed.context));
            pnl_ExtProdPedIteLib itemsPanel = prodPed.itemsPanel;
            FComboBox filterCombo = prodPed.filterCombo;
            // With more than one filter option, the second one (index 1) is selected; otherwise
            // setSearchLayout is called with 0.
            if(prodPed.filterOptions.length > 1) {
               AppUtils.selectComboItem(prodPed.filterCombo, prodPed.filterOptions[1]);
            } else {
               prodPed.setSearchLayout(0);
            }
         }
      } else if(prodPed.filterCombo.hasSelection()) {
         if(AplConfig.configFlags[2].equals("S")) {
            // If the price list changed since the last confirm, the current filter value is
            // reselected. Otherwise the list is reloaded only when configFlags[4] is "S".
            if(!prodPed.lastPriceListId.equals("") && !AppConfig.currentOrder.priceListId.getValue().equals(prodPed.lastPriceListId)) {
               AppUtils.selectComboItem(prodPed.filterCombo, prodPed.filterCombo.getSelectedValue());
            } else if(AplConfig.configFlags[4].equals("S")) {
               prodPed.prodListFilter.reload();
               prodPed.prodListFilter.adapter.notifyDataSetChanged();
            }
         } else if(AplConfig.configFlags[4].equals("S")) {
            prodPed.prodListFilter.reload();
            prodPed.prodListFilter.adapter.notifyDataSetChanged();
         }
      } else {
         // With no filter chosen, the filtered list is emptied and redrawn.
         prodPed.prodListFilter.items.clear();
         prodPed.prodListFilter.adapter.notifyDataSetChanged();
      }

      // Kept for the next confirm, where a different price list leads to reselecting the current
      // filter value.
      prodPed.lastPriceListId = AppConfig.currentOrder.priceListId.getValue();
      pnl_ExtProdPedIteLib itemsPanel = prodPed.itemsPanel;
      // The product form is shown and the configuration form hidden; both stay referenced from
      // frm_PedForms.
      frm_PedForms.prodForm.setVisibility(View.VISIBLE);
      frm_PedForms.configForm.setVisibility(View.INVISIBLE);
   }
}
