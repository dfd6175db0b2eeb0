/*
 * Saves the merchandising materials ticked for the current client and brand. Stored rows for that
 * client and brand are deleted first, then one row is inserted per ticked item, so the table
 * matches the checklist. Afterwards the root panel is shown again, the visit is recorded with the
 * current date, and the order screen's selection is refreshed.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.database.DatabaseUtils;
import android.view.View;

import dranoNia.FullSFA.GerSFA.NamedFlagValue;
import dranoNia.FullSFA.data.AppConfig;
import dranoNia.FullSFA.data.ClientVisit;

import java.util.Date;

final class SaveCheckedItemsClickListener implements View.OnClickListener {

   final frm_PesqConc form;

   SaveCheckedItemsClickListener(frm_PesqConc form) {
      this.form = form;
   }

   @Override
   public final void onClick(View paramView) {
      String brandId = form.comboBrand.getSelectedValue();
      // Both values go through sqlEscapeString, so the where clause compares against quoted
      // literals.
      form.pricingQuery.deleteWhere("clie_id = " + DatabaseUtils.sqlEscapeString(String.valueOf(form.clientId)) + " and marca_id = " + DatabaseUtils.sqlEscapeString(String.valueOf(brandId)));

      for(int i = 0; i < form.listMerchMaterials.adapter.getCount(); i++) {
         if(((NamedFlagValue) form.listMerchMaterials.adapter.getItem(i)).selected) {
            // Each inserted row takes a new id from sessionState.nextId().
            form.pricingQuery.id.setValue(form.sessionState.nextId());
            form.pricingQuery.clientId.setValue(form.clientId);
            form.pricingQuery.brandId.setValue(brandId);
            form.pricingQuery.matMerchId.setValue(((NamedFlagValue) form.listMerchMaterials.adapter.getItem(i)).value.toString());
            form.pricingQuery.date.setValue(new Date());
            form.pricingQuery.insertCurrent();
         }
      }
      form.panelMerch.setVisibility(View.INVISIBLE);
      form.panelRoot.setVisibility(View.VISIBLE);
      form.setContentView(form.panelRoot);
      new ClientVisit().saveVisitByDate(AppConfig.currentClient.idField.getValue(), new Date());
      frm_Pedido.refreshSelection();

   }
}
