/*
 * Runnable posted by ItemFocusListener that hides the soft keyboard through precoKgBox's window
 * token, reaching the panel through its owning listener.
 */
package ixreRen.santaClaraSFA.EspSFA.Forms.Obr;

import android.app.Activity;
import android.view.inputmethod.InputMethodManager;

final class ItemHideKeyboardTask implements Runnable {
	
	ItemFocusListener owner;
	ItemHideKeyboardTask(ItemFocusListener owner) {
		this.owner = owner;
	}

	public final void run() {
		
		InputMethodManager imm = (InputMethodManager) owner.item.context
				.getSystemService(Activity.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(
				owner.item.precoKgBox.getWindowToken(), 0);
	}
};
