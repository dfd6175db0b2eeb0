package dranoNia.FullSFA.FullSFA.Forms;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Hides the soft keyboard for the form's window; estClieInput only supplies the window token.
 */
final class EstClieHideKeyboardListener implements View.OnClickListener {
	final frm_ProdPed form;
	EstClieHideKeyboardListener(frm_ProdPed form){
		this.form = form;
	}

	@Override
	public final void onClick(View v) {
		InputMethodManager imm = (InputMethodManager)form.context.getSystemService(
	    			  Context.INPUT_METHOD_SERVICE);
	    imm.hideSoftInputFromWindow(form.estClieInput.getWindowToken(), 0);
	}
}
