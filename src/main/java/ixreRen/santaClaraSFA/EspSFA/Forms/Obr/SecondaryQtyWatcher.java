/*
 * Applies the decimal-digit limit to the client quantity field: after each edit, the text after
 * its first decimal separator is cut to item.diasPrazo digits taken from AppUtils.extractDigits.
 */
package ixreRen.santaClaraSFA.EspSFA.Forms.Obr;

import android.text.Editable;
import android.text.TextWatcher;

import dranoNia.FullSFA.FullSFA.Forms.frm_PedForms;
import dranoNia.FullSFA.GerSFA.AppUtils;
import dranoNia.FullSFA.GerSFA.ScreenScale;

final class SecondaryQtyWatcher implements TextWatcher {

	pnl_ExtProdPedIte item;
	
	SecondaryQtyWatcher(pnl_ExtProdPedIte item) {
		
		this.item = item;
	}

	public final void afterTextChanged(Editable editable) {

		String string = frm_PedForms.prodForm.cliQtyInput.getTextValue();
		int index = string.indexOf(ScreenScale.decimalSeparator);
		if (index >= 0) {

			String decimal = AppUtils.extractDigits(string.substring(index + 1));
			// For example, if extractDigits yields "2567" and diasPrazo is 3, then "1.2567" is cut
			// to "1.256".
			if (decimal.length() > item.diasPrazo) {
				decimal = decimal.substring(0, item.diasPrazo);
			}
			String newString = string.substring(0, index + 1) + decimal;
			// The text is written only when it differs, which keeps the watcher from recursing
			// without end through setText.
			if (!string.equals(newString)) {
				frm_PedForms.prodForm.cliQtyInput.setText(newString);
			}
		}

	}

	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
