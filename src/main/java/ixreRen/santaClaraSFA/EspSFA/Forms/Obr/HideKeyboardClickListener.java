/*
 * Hides the soft keyboard when clicked, using the window token of the panel's precoKgBox; the
 * token is read at click time, not at construction.
 */
package ixreRen.santaClaraSFA.EspSFA.Forms.Obr;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class HideKeyboardClickListener implements View.OnClickListener {

	pnl_ExtProdPedIte item;
	
	HideKeyboardClickListener(pnl_ExtProdPedIte item) {
		
		this.item = item;
	}
	
	public final void onClick(View view) {
		
		InputMethodManager imm = (InputMethodManager) item.context
				.getSystemService(Activity.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(item.precoKgBox.getWindowToken(), 0);
	}
}
