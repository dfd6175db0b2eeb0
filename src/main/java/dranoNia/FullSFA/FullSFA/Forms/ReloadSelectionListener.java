/*
 * Spinner listener that makes the order form reapply its route-day filter on every selection.
 * Clearing the selection does nothing.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;
import android.widget.AdapterView;

final class ReloadSelectionListener implements AdapterView.OnItemSelectedListener {
	final frm_Pedido form;

	ReloadSelectionListener(frm_Pedido o) {
		this.form = o;
	}

	@Override
	public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		form.applyRouteDay();
	}

	@Override
	public final void onNothingSelected(AdapterView<?> parent) {
	}
}
