/*
 * Loads a tapped product row into the price panel. Row items follow the layout built by
 * loadProducts: 0 description, 2 price, 3 price-situation id, 4 survey id. A non-empty survey id
 * shows that survey's price and situation and reveals the delete button. Otherwise the box is
 * cleared, the situation defaults to the row with padrao = '1', and delete is hidden.
 */
package ixreRen.santaClaraSFA.EspSFA.Forms.Esp;

import android.view.View;
import android.widget.AdapterView;

import ixreRen.santaClaraSFA.EspSFA.data.tables.SituacaoPrecoTable;

import dranoNia.FullSFA.GerSFA.AppUtils;
import dranoNia.FullSFA.GerSFA.ColoredRow;

final class ProductClickListener implements AdapterView.OnItemClickListener {
	   final frm_EspSPPesquisa activity;

	   ProductClickListener(final frm_EspSPPesquisa activity) {
	      super();
	      this.activity = activity;
	   }

	   @Override
	   public final void onItemClick(final AdapterView parent, final View view, final int position, final long id) {
	      this.activity.productList.adapter.selectedPosition = position;
	      this.activity.productList.adapter.notifyDataSetChanged();
	      
	      this.activity.selectedProductId = ((ColoredRow)this.activity.productList.sortItems.get(position)).tag.toString();
	      final String produtoDescricao = ((String)((ColoredRow)this.activity.productList.sortItems.get(position)).items.get(0)).toString();
	      // DeleteClickListener later deletes by this id, and it decides which branch runs below.
	      this.activity.pesquisaId = ((String)((ColoredRow)this.activity.productList.sortItems.get(position)).items.get(4)).toString();
	      
	      this.activity.productNameLabel.setText(produtoDescricao.trim());
	      if(!this.activity.pesquisaId.equals("")) {
	    	  this.activity.priceBox.setText(AppUtils.formatDouble(AppUtils.parseDouble(((String)((ColoredRow)this.activity.productList.sortItems.get(position)).items.get(2)).toString()), "F2"));
	    	  AppUtils.selectComboItem(this.activity.situationCombo, ((String)((ColoredRow)this.activity.productList.sortItems.get(position)).items.get(3)).toString());
	    	  this.activity.deleteButton.setVisibility(View.VISIBLE);
	      } else {
	    	  this.activity.priceBox.setText("");
	    	  SituacaoPrecoTable spt = new SituacaoPrecoTable();
	    	  spt.openWhereMoveFirst("padrao = '1'");
	    	  // Stays empty when no situation row is flagged as default, so the combo is given an
	    	  // empty id.
	    	  String defaultId = "";
	    	  if (spt.found)
	    		  defaultId = spt.idField.readColumn();
	    	  // The table cursor is released once the default id has been read.
	    	  spt.releaseCursor();
	    	  AppUtils.selectComboItem(this.activity.situationCombo, defaultId);
	    	  this.activity.deleteButton.setVisibility(View.INVISIBLE);
	      }
	      this.activity.showPanel(this.activity.productPanel, this.activity.pricePanel);
	   }
	}
