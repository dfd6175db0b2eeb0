package ixreRen.santaClaraSFA.EspSFA.Forms.Obr;

import android.graphics.Color;
import android.os.Handler;
import android.view.View;

import ixreRen.santaClaraSFA.EspSFA.orders.AppSetup;

import dranoNia.FullSFA.FullSFA.Forms.frm_PedForms;

final class ObservacaoFocusListener implements View.OnFocusChangeListener {

	pnl_ExtProdPedIte item; 
	
	ObservacaoFocusListener(pnl_ExtProdPedIte item) {
		this.item = item;
	}

	public final void onFocusChange(View view, boolean hasFocus) {

		if (hasFocus) {
			// When tipo is "FO" in any letter case, the price field is neither highlighted
			// nor made the focused edit.
			if (!AppSetup.dbHelper.unit.getValue().toUpperCase()
					.equals("FO")) {
				frm_PedForms.prodForm.keypadDotButton.setEnabled(true);
				frm_PedForms.prodForm.focusedInput = frm_PedForms.prodForm.priceInput;
				frm_PedForms.prodForm.priceInput.setBackgroundColor(Color
						.rgb(255, 240, 180));
				frm_PedForms.prodForm.priceInput
						.setSelection(frm_PedForms.prodForm.priceInput.getTextValue().length());
			} else
				frm_PedForms.prodForm.focusedInput = null;
		} else {

			// Losing focus always resets the colour and hides the keyboard, whatever tipo is.
			frm_PedForms.prodForm.priceInput.setBackgroundColor(Color.WHITE);

			// Hide the soft keyboard right after the field loses focus
			Handler handler = new Handler();
			// Delayed by 1 ms so hiding runs after focus has moved on.
			handler.postDelayed(new ObservacaoHideKeyboardTask(this), 1);
		}
	}
}
