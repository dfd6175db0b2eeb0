/*
 * Maps the code chosen in the order screen's filter combo to the matching list loader or filter
 * panel on frm_Pedido. Every selection is stored as the initial filter, and the saved search,
 * route and representative are cleared. Codes outside the eight handled ones change only that
 * saved state.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;
import android.widget.AdapterView;

final class PedidoStatusSelectedListener implements AdapterView.OnItemSelectedListener {
	final frm_Pedido pedido;

    PedidoStatusSelectedListener(frm_Pedido pedido) {
        this.pedido = pedido;
    }

	public final void onItemSelected(AdapterView parent, View view, int position, long id) {
		if (this.pedido.filterCombo.hasSelection()) {
			String filter = this.pedido.filterCombo.getSelectedValue();
			// The filter is saved before dispatch, so the loaders see the new filter with the
			// other initial fields already reset.
			frm_Pedido.initialFilter = filter;
			frm_Pedido.initialSearch = "";
			frm_Pedido.initialRoute = "";
			frm_Pedido.initialRep = "";
			if (filter.equals("A")) {
				this.pedido.loadAgenda();
			} else if (filter.equals("R")) {
				this.pedido.showRouteFilter();
			} else if (filter.equals("C")) {
				this.pedido.showCityFilter();
			} else if (filter.equals("T")) {
				this.pedido.loadAllClients();
			} else if (filter.equals("I")) {
				this.pedido.showInactiveFilter();
			} else if (filter.equals("RE")) {
				this.pedido.showRepFilter();
			} else if (filter.equals("CN")) {
				this.pedido.loadClientsFlagged();
			} else if (filter.equals("L")) {
				// Unlike the other branches, the location filter goes through a static method that
				// takes the form.
				frm_Pedido.showLocationFilter(this.pedido);
			}

		}
	}

	public final void onNothingSelected(AdapterView parent) {
	}
}
