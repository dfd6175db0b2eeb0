/*
 * Saves one product's quantity, price and position typed on the keypad panel. Each field whose
 * flag contains "O" must not be empty; the first empty one shows an error, gets focus, and nothing
 * is saved. Otherwise the sessionState row for client, brand and product is found or created with
 * a new id. It is then filled from the inputs and saved together with its shopDataSource row. The
 * selected list row's text columns are updated to match, the root panel returns, and the visit is
 * recorded.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.database.DatabaseUtils;
import android.view.View;

import dranoNia.FullSFA.GerSFA.ErrorDialogs;
import dranoNia.FullSFA.GerSFA.TextRow;
import dranoNia.FullSFA.data.AppConfig;
import dranoNia.FullSFA.data.ClientVisit;

import java.util.Date;

final class SaveItemClickListener implements View.OnClickListener {

   final frm_PesqConc form;

   SaveItemClickListener(frm_PesqConc form) {
      this.form = form;
   }

   @Override
   public final void onClick(View paramView) {
      // colIndex counts only the fields whose flag contains "S", so the shown fields fill row
      // columns 1, 2, 3 in order and column 0 is not written. Example: with quantity hidden and
      // price and position shown, "Pr:" goes to column 1 and "Pos:" to column 2.
      int colIndex = 0;

      if(form.flagShowQty.indexOf("O") >= 0 && form.textQty.getTextValue().equals("")) {
         ErrorDialogs.showError("Informe a quantidade.", "Atenção", form);
         form.textQty.requestFocus();
      }
      else if(form.flagShowPrice.indexOf("O") >= 0 && form.textPrice.getTextValue().equals("")) {
         ErrorDialogs.showError("Informe o preco.", "Atenção", form);
         form.textPrice.requestFocus();
      }
      else if(form.flagShowPosition.indexOf("O") >= 0 && form.textPosition.getTextValue().equals("")) {
         ErrorDialogs.showError("Informe a posicao.", "Atenção", form);
         form.textPosition.requestFocus();
      }
      else {
         String brandId = form.comboBrand.getSelectedValue();
         // The product id is the tag of the row at the list adapter's selected position. That same
         // position is used for every column update below.
         String productId = ((TextRow)form.listProducts.sortableItems.get(form.listProducts.listAdapter.selectedPosition)).tag.toString();

         // Whether a matching row exists decides this branch. The found flag read before saving
         // then picks update or insert for both tables.
         if(!form.sessionState.findFirst("clie_id = " + DatabaseUtils.sqlEscapeString(String.valueOf(form.clientId)) + " and marca_id = " + DatabaseUtils.sqlEscapeString(String.valueOf(brandId)) + " and prodcon_id = " + DatabaseUtils.sqlEscapeString(String.valueOf(productId)))) {
            form.sessionState.id.setValue(form.sessionState.nextId());
            form.sessionState.clientId.setValue(form.clientId);
            form.sessionState.brandId.setValue(brandId);
            form.sessionState.productId.setValue(productId);

            // A new row gets its id first, so the shop row can point at it through
            // shopPrecoIdField. An existing row's shop record is loaded by that link instead.
            form.shopDataSource.shopPrecoIdField.setValue(form.sessionState.id.getValue());
         }
         else {
            form.shopDataSource.shopPrecoIdField.setValue(form.sessionState.id.getValue());
            form.shopDataSource.loadByKeyValues();
         }

         if(form.flagShowQty.indexOf("S") >= 0) {
            colIndex++;

            form.sessionState.facings.setValue(form.textQty.getTextValue());
            // An empty input clears the column text instead of leaving a bare "Qt: " prefix. The
            // price and position columns follow the same rule.
            if(!form.textQty.getTextValue().equals("")) {
               ((TextRow)form.listProducts.sortableItems.get(form.listProducts.listAdapter.selectedPosition)).items.set(colIndex, "Qt: " + form.textQty.getTextValue());
            }
            else {
               ((TextRow)form.listProducts.sortableItems.get(form.listProducts.listAdapter.selectedPosition)).items.set(colIndex, "");
            }
         }

         if(form.flagShowPrice.indexOf("S") >= 0) {
            colIndex++;

            form.sessionState.price.setValue(form.textPrice.getTextValue());
            if(!form.textPrice.getTextValue().equals("")) {
               ((TextRow)form.listProducts.sortableItems.get(form.listProducts.listAdapter.selectedPosition)).items.set(colIndex, "Pr: " + form.textPrice.getTextValue());
            }
            else {
               ((TextRow)form.listProducts.sortableItems.get(form.listProducts.listAdapter.selectedPosition)).items.set(colIndex, "");
            }
         }

         if(form.flagShowPosition.indexOf("S") >= 0) {
            colIndex++;

            form.sessionState.position.setValue(form.textPosition.getTextValue());
            if(!form.textPosition.getTextValue().equals("")) {
               ((TextRow)form.listProducts.sortableItems.get(form.listProducts.listAdapter.selectedPosition)).items.set(colIndex, "Pos: " + form.textPosition.getTextValue());
            }
            else {
               ((TextRow)form.listProducts.sortableItems.get(form.listProducts.listAdapter.selectedPosition)).items.set(colIndex, "");
            }
         }

         form.sessionState.date.setValue(new Date());

         // Both tables are saved in the same mode, so the survey row and its shop row are either
         // both inserted or both updated.
         if(form.sessionState.found) {
            form.sessionState.updateCurrent();
            form.shopDataSource.updateCurrent();
         }
         else {
            form.sessionState.insertCurrent();
            form.shopDataSource.insertCurrent();
         }

         form.listProducts.sortableItems.get(form.listProducts.listAdapter.selectedPosition);

         form.listProducts.listAdapter.notifyDataSetChanged();

         form.panelKeypad.setVisibility(View.INVISIBLE);
         form.panelRoot.setVisibility(View.VISIBLE);

         form.setContentView(form.panelRoot);
         new ClientVisit().saveVisitByDate(AppConfig.currentClient.idField.getValue(), new Date());
         frm_Pedido.refreshSelection();
      }
   }
}
