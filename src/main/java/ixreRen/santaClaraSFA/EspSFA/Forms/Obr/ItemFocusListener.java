package ixreRen.santaClaraSFA.EspSFA.Forms.Obr;

import android.graphics.Color;
import android.os.Handler;
import android.view.View;

import dranoNia.FullSFA.FullSFA.Forms.frm_PedForms;

final class ItemFocusListener implements View.OnFocusChangeListener {

	pnl_ExtProdPedIte item;
	
	ItemFocusListener(pnl_ExtProdPedIte item) {
		this.item = item;
	}

	/**
	 * On focus, precoKgBox becomes the form's focused input, is highlighted, and its cursor moves
	 * to the end.
	 */
	public final void onFocusChange(View view, boolean hasFocus) {

		if (hasFocus) {
			frm_PedForms.prodForm.keypadDotButton.setEnabled(true);
			frm_PedForms.prodForm.focusedInput = item.precoKgBox;
			item.precoKgBox.setBackgroundColor(Color.rgb(255, 240, 180));
			item.precoKgBox
					.setSelection(item.precoKgBox.getTextValue().length());
			// Hide the soft keyboard right after the field gains focus
			Handler handler = new Handler();
			// Posted with a 1 ms delay, so the keyboard is hidden after this focus callback
			// returns.
			handler.postDelayed(new ItemHideKeyboardTask(this), 1);

		} else {

			item.precoKgBox.setBackgroundColor(Color.WHITE);
		}
	}
}
