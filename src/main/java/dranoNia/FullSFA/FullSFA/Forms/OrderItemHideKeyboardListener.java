/*
 * Click listener that dismisses the soft keyboard using the form context's input method service.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class OrderItemHideKeyboardListener implements View.OnClickListener {
	final frm_ProdPed form;
	OrderItemHideKeyboardListener(frm_ProdPed form){
		this.form = form;
	}

	@Override
	public final void onClick(View v) {
		InputMethodManager imm = (InputMethodManager)form.context.getSystemService(
	    			  Context.INPUT_METHOD_SERVICE);
	    // orderItemInput only provides the window token; the keyboard is hidden for that window
	    // regardless of which field is focused.
	    imm.hideSoftInputFromWindow(form.orderItemInput.getWindowToken(), 0);
	}
}
