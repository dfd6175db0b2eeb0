/*
 * Handles a tap on a client row. It marks the row selected, loads that client's orders and records
 * the client key in initialRep. It also counts taps so that a second tap inside 400 ms opens a new
 * order. The first tap posts a ClickCounterReset that clears the counter after that delay.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

final class ClientItemClick implements AdapterView.OnItemClickListener {
	final frm_Pedido form;

	ClientItemClick(frm_Pedido o) {
		this.form = o;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// The index is set on the adapter first, because getSelectedKey reads it.
		frm_Pedido.clientList.adapter.selectedPosition = position;
		frm_Pedido.clientList.adapter.notifyDataSetChanged();
		String selectedValue = frm_Pedido.clientList.getSelectedKey();
		form.loadOrders(selectedValue);
		frm_Pedido.initialRep = selectedValue;
		form.unusedCounter = form.unusedCounter + 1;
		Handler handler = new Handler();
		ClickCounterReset resetter = new ClickCounterReset(this);
		if (form.unusedCounter == 1) {
			// Example: taps at 0 and 300 ms reach a count of 2 before the reset runs. Taps 500 ms
			// apart each start again from 1.
			handler.postDelayed(resetter, 400);
		} else if (form.unusedCounter == 2) {
			// Double click: open a new order when allowed
			form.unusedCounter = 0;
			if (form.newButton.getVisibility() == View.VISIBLE) {
				form.newOrderListener.onClick(null);
			}
		}
	}
}
