/*
 * Handles the all-products button: it leaves the brand panel for the product panel and lists
 * products with no brand chosen. It then resets the product caption and the brand highlight.
 */
package ixreRen.santaClaraSFA.EspSFA.Forms.Esp;

import android.view.View;

final class AllProductsClickListener implements View.OnClickListener {
	   final frm_EspSPPesquisa activity;

	   AllProductsClickListener(final frm_EspSPPesquisa activity) {
	      super();
	      this.activity = activity;
	   }

	   @Override
	   public final void onClick(final View arg0) {
	      this.activity.showPanel(this.activity.brandPanel, this.activity.productPanel);
	      // Set before loadProducts, which binds it as the brand argument.
	      this.activity.selectedBrandId = "";
	      this.activity.loadProducts(this.activity.productList, this.activity.selectedBrandId);
	      this.activity.productLabel.setText("Selecione um Produto");
	      this.activity.productHeader.setText(this.activity.headerLabel.getText());
	      // -1 is the same value loadBrands uses to reset the brand list selection.
	      this.activity.brandList.adapter.selectedPosition = -1;
	   }
	}
