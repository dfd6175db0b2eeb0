/*
 * Delete button handler: removes the survey rows for the current pesquisaId when one is set, then
 * reloads the product list and returns from the price panel to it.
 */
package ixreRen.santaClaraSFA.EspSFA.Forms.Esp;

import android.view.View;

import ixreRen.santaClaraSFA.EspSFA.data.tables.SpSurveyTable;

final class DeleteClickListener implements View.OnClickListener {
	   final frm_EspSPPesquisa activity;

	   DeleteClickListener(final frm_EspSPPesquisa activity) {
	      super();
	      this.activity = activity;
	   }

	   @Override
	   public final void onClick(final View arg0) {
		   // An empty id means the tapped product has no saved survey, so nothing is deleted.
		   if (!this.activity.pesquisaId.equals("")) {
			   final SpSurveyTable itens = new SpSurveyTable();
			   itens.deleteWhere("codpesquisasp = '" + this.activity.pesquisaId + "'");
		   }
		   
		   this.activity.loadProducts(this.activity.productList, this.activity.selectedBrandId);
		   this.activity.showPanel(this.activity.pricePanel, this.activity.productPanel);
	   }
	}
