/*
 * Handles the Itens... button by hiding the owner's detail layout, showing its items layout and
 * passing that layout to setContentView on frm_PedPendForms.instance.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;
import android.widget.AbsoluteLayout;

final class ItemsButtonListener implements View.OnClickListener {
	
	final PendingOrderView owner;

	ItemsButtonListener(final PendingOrderView pendingOrderView) {
		this.owner = pendingOrderView;
	}

	@Override
	public final void onClick(View v) {
		this.owner.detailLayout.setVisibility(AbsoluteLayout.INVISIBLE);
		this.owner.itemsLayout.setVisibility(AbsoluteLayout.VISIBLE);
		frm_PedPendForms.instance.setContentView(this.owner.itemsLayout);
	}
	
}
