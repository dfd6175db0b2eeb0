/*
 * Item-click listener that only marks the tapped position as selected in the form's static order
 * list, without loading or opening anything.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;
import android.widget.AdapterView;

final class SelectedPositionClick implements AdapterView.OnItemClickListener {
	final frm_Pedido form;

	SelectedPositionClick(frm_Pedido o) {
		this.form = o;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position,
			long id) {
		frm_Pedido.orderList.setSelectedPosition(position);
	}
}
