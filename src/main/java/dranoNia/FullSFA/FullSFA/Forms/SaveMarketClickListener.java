/*
 * Saves the market survey details for the current client and brand: islands, extra points, baskets
 * and two yes/no checks. Fields whose flag contains "O" are checked in order, and the first empty
 * one shows an error, gets focus and stops the save. Otherwise the queryBuilder row for client and
 * brand is found or created with a sequence-based id, filled, and saved with its marketDataSource
 * row. Then the root panel returns, the brand's market data is refreshed and the visit is
 * recorded.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.database.DatabaseUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import dranoNia.FullSFA.GerSFA.AppUtils;
import dranoNia.FullSFA.GerSFA.ErrorDialogs;
import dranoNia.FullSFA.GerSFA.RecordField;
import dranoNia.FullSFA.data.AppConfig;
import dranoNia.FullSFA.data.ClientVisit;
import dranoNia.FullSFA.data.MarketSurveyTable;

import java.util.Date;

final class SaveMarketClickListener implements View.OnClickListener {

   final frm_PesqConc form;

   SaveMarketClickListener(frm_PesqConc form) {
      this.form = form;
   }

   @Override
   public final void onClick(View paramView) {
      if(form.flagShowIslands.indexOf("O") >= 0 && form.textIslands.getTextValue().equals("")) {
         ErrorDialogs.showError("Informe o campo Ilhas.", "Atenção", form);
         form.textIslands.requestFocus();
      }
      else if(form.flagShowExtraPoint.indexOf("O") >= 0 && form.textExtraPoint.getTextValue().equals("")) {
         ErrorDialogs.showError("Informe o campo Postos Extras.", "Atenção", form);
         form.textExtraPoint.requestFocus();
      }
      else if(form.flagShowBaskets.indexOf("O") >= 0 && form.textBaskets.getTextValue().equals("")) {
         ErrorDialogs.showError("Informe o campo Cestos.", "Atenção", form);
         form.textBaskets.requestFocus();
      }
      else {
         InputMethodManager imm = (InputMethodManager) form.getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
         if(imm != null)
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT | InputMethodManager.SHOW_FORCED, 0);

         String brandId = form.comboBrand.getSelectedValue();

         if(!form.queryBuilder.findFirst("clie_id = " + DatabaseUtils.sqlEscapeString(String.valueOf(form.clientId)) + " and marca_id = " + DatabaseUtils.sqlEscapeString(String.valueOf(brandId)))) {
            RecordField idField = form.queryBuilder.itemId;
            MarketSurveyTable dsTemp = form.queryBuilder;
            // New ids come from the table's "<table>_Seq" parameter, prefixed with "N"
            String lastId = AppConfig.parametros.getValor(dsTemp.tableName + "_Seq");
            // The incremented number is written back to the parameter before it is used, so each
            // new row takes the next number. Example: a stored 41 gives the id "N42" and stores
            // 42.
            String nextId = AppUtils.intToString(AppUtils.parseIntSafe(lastId) + 1);
            AppConfig.parametros.setValor(dsTemp.tableName + "_Seq", nextId);
            idField.setValue("N" + nextId);

            form.queryBuilder.clientId.setValue(form.clientId);
            form.queryBuilder.brandId.setValue(brandId);
            // The market row points at the survey row through pesqMerIdField. For an existing row,
            // the same link is used to load the market row with loadByKeyValues.
            form.marketDataSource.pesqMerIdField.setValue(form.queryBuilder.itemId.getValue());
         }
         else {
            form.marketDataSource.pesqMerIdField.setValue(form.queryBuilder.itemId.getValue());
            form.marketDataSource.loadByKeyValues();
         }

         // The numeric inputs go through AppUtils.parseDouble, so number values are stored rather
         // than the typed text.
         form.queryBuilder.basket.setValue(AppUtils.parseDouble(form.textBaskets.getTextValue()));
         form.queryBuilder.island.setValue(AppUtils.parseDouble(form.textIslands.getTextValue()));
         form.queryBuilder.extraPoint.setValue(AppUtils.parseDouble(form.textExtraPoint.getTextValue()));
         // Check boxes are stored as "S" or "N".
         form.queryBuilder.approach.setValue(form.checkApproach.isChecked() ? "S" : "N");
         form.queryBuilder.tasting.setValue(form.checkTasting.isChecked() ? "S" : "N");
         form.queryBuilder.date.setValue(new Date());

         // Both tables are saved in the same mode, so the survey row and its market row are
         // inserted or updated together.
         if(form.queryBuilder.found) {
            form.queryBuilder.updateCurrent();
            form.marketDataSource.updateCurrent();
         }
         else {
            form.queryBuilder.insertCurrent();
            form.marketDataSource.insertCurrent();
         }

         form.panelDetails.setVisibility(View.INVISIBLE);
         form.panelRoot.setVisibility(View.VISIBLE);
         form.setContentView(form.panelRoot);
         // refreshMarket receives the form and the brand that was just saved.
         frm_PesqConc.refreshMarket(form, brandId);
         new ClientVisit().saveVisitByDate(AppConfig.currentClient.idField.getValue(), new Date());
         frm_Pedido.refreshSelection();
      }
   }
}
