/*
 * When an entry is picked in the situation combo, stores its value as the owner's situationFilter
 * and reloads the pending orders.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;
import android.widget.AdapterView;

final class PedPendSelectionListener implements AdapterView.OnItemSelectedListener {
	final PendingOrderView owner;

	PedPendSelectionListener(PendingOrderView o) {
		this.owner = o;
	}

	@Override
	public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// Without a selection, the previous filter stays in place, but the list is still reloaded.
		if (this.owner.filterCombo.hasSelection()) {
			this.owner.situationFilter = this.owner.filterCombo.getSelectedValue();
		}
		this.owner.reloadOrders();
	}

	@Override
	public final void onNothingSelected(AdapterView<?> parent) {
	}
}
