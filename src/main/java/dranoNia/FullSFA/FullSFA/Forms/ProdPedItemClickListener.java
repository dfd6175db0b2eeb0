/*
 * Handles a tap on the product list: marks the tapped row as selected, redraws the list, switches
 * to UltVendas mode and loads the product by its id.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;
import android.widget.AdapterView;

final class ProdPedItemClickListener implements AdapterView.OnItemClickListener {
	final frm_ProdPed owner;
	
	ProdPedItemClickListener(frm_ProdPed owner) {
		this.owner = owner;
	}
	
	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
		owner.prodList.adapter.selectedPosition = position;
		// Without this notify, the rows would not redraw to show the new selectedPosition.
		owner.prodList.adapter.notifyDataSetChanged();
		
		// The mode is set before selectProduct, so product loading and later tab clicks both see
		// UltVendas.
		owner.mode = ProdPedMode.UltVendas;
		String productId = owner.prodList.getSelectedId();
		owner.selectProduct(-1, productId);
	}
}
