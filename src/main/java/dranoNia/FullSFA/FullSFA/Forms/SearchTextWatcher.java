/*
 * After each edit of the search box, moves the client list's selection to the first row whose
 * leading text starts with the typed text. It finds that row by binary search over the sorted
 * rows, then scrolls to it and loads that client's orders. An empty box, or only spaces, changes
 * nothing.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.text.Editable;
import android.text.TextWatcher;

final class SearchTextWatcher implements TextWatcher {

	final frm_Pedido form;

	SearchTextWatcher(frm_Pedido activity) {
		this.form = activity;
	}

	@Override
	public final void afterTextChanged(Editable s) {
		int indexInicial, indexFinal, indexCentral;
		if (!form.searchBox.getTextValue().trim().equals("")) {
			indexInicial = 0;
			indexFinal = frm_Pedido.clientList.getCount() - 1;
			if ((indexFinal - indexInicial) >= 0) {
				int sizeChar;
				String compareString;
				String searchText = form.searchBox.getTextValue().toUpperCase().trim();
				// Binary search over the sorted client names
				while ((indexFinal - indexInicial) > 1) {
					indexCentral = (indexInicial + indexFinal) / 2;
					compareString = (String) frm_Pedido.clientList
							.itemAt(indexCentral).texts.get(0);
					sizeChar = compareString.length();
					// Only as many leading characters as the search has are compared, and shorter
					// names are compared whole.
					if (sizeChar >= searchText.length()) {
						sizeChar = searchText.length();
					}
					compareString = compareString.substring(0, sizeChar)
							.toUpperCase();
					//
					if (compareString.compareTo(searchText) >= 0) {
						indexFinal = indexCentral;
					} else {
						indexInicial = indexCentral;
					}
				}
				compareString = (String) frm_Pedido.clientList
						.itemAt(indexInicial).texts.get(0);
				sizeChar = compareString.length();
				if (sizeChar >= searchText.length()) {
					sizeChar = searchText.length();
				}
				compareString = compareString.substring(0, sizeChar)
						.toUpperCase();
				// Example: rows ANA, BRUNO, CARLOS with search BR. The loop ends at 0 and 1, and
				// since AN differs from BR, row 1 is selected. With no match, indexFinal is
				// selected anyway.
				if (compareString.equals(searchText)) {
					frm_Pedido.clientList.setSelectedPosition(indexInicial);
				} else {
					frm_Pedido.clientList.setSelectedPosition(indexFinal);
				}
			}
			// Orders load only when a position ended up selected.
			if (frm_Pedido.clientList.adapter.selectedPosition != -1) {
				frm_Pedido.clientList
						.setSelectionFromTop(
								frm_Pedido.clientList.adapter.selectedPosition, 0);
				String selectedValue = frm_Pedido.clientList.getSelectedKey();
				form.loadOrders(selectedValue);
			}
		}
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before,	int count) {
	}
}
