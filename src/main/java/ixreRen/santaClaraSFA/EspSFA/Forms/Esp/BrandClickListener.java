/*
 * Reacts to a tap on a brand row. It marks that row selected, stores the row tag as
 * selectedBrandId and moves to the product panel. It then fills that panel with the brand's
 * products, captioned as id-description.
 */
package ixreRen.santaClaraSFA.EspSFA.Forms.Esp;

import android.view.View;
import android.widget.AdapterView;

import dranoNia.FullSFA.GerSFA.ColoredRow;

final class BrandClickListener implements AdapterView.OnItemClickListener {
	   final frm_EspSPPesquisa activity;

	   BrandClickListener(final frm_EspSPPesquisa activity) {
	      super();
	      this.activity = activity;
	   }

	   @Override
	   public final void onItemClick(final AdapterView parent, final View view, final int position, final long id) {
	      this.activity.brandList.adapter.selectedPosition = position;
	      // Redraws the list so the new selectedPosition is shown.
	      this.activity.brandList.adapter.notifyDataSetChanged();
	      
	      // sortItems is indexed by the tapped position; loadBrands stores the brand id in tag and
	      // the description in items.get(0).
	      this.activity.selectedBrandId = ((ColoredRow)this.activity.brandList.sortItems.get(position)).tag.toString();
	      final String marcaDescricao = ((String)((ColoredRow)this.activity.brandList.sortItems.get(position)).items.get(0)).toString();
	      
	      this.activity.showPanel(this.activity.brandPanel, this.activity.productPanel);
	      this.activity.loadProducts(this.activity.productList, this.activity.selectedBrandId);
	      this.activity.productHeader.setText(this.activity.headerLabel.getText());
	      this.activity.productLabel.setText(this.activity.selectedBrandId + "-" + marcaDescricao.trim());
	   }
	}
