package ixreRen.santaClaraSFA.EspSFA.Forms.Obr;

import android.app.Activity;
import android.view.inputmethod.InputMethodManager;

import dranoNia.FullSFA.FullSFA.Forms.frm_PedForms;

/**
 * Runnable posted by ObservacaoFocusListener after the price field loses focus. It hides the soft
 * keyboard using the product form's priceInput token and takes only the context from the owner's
 * panel.
 */
final class ObservacaoHideKeyboardTask implements Runnable {
	
	ObservacaoFocusListener owner;
	ObservacaoHideKeyboardTask(ObservacaoFocusListener owner) {
		this.owner = owner;
	}

	public final void run() {
		
		InputMethodManager imm = (InputMethodManager) owner.item.context
				.getSystemService(Activity.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(
				frm_PedForms.prodForm.priceInput.getWindowToken(), 0);
	}
};
