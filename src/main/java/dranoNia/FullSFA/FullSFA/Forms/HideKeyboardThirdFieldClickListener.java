/*
 * Click handler that hides the soft keyboard through the window token of the form's descInput
 * field, following the same pattern as the other hide-keyboard listeners.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class HideKeyboardThirdFieldClickListener implements View.OnClickListener
{
	final frm_ProdPed owner;
	
	HideKeyboardThirdFieldClickListener(frm_ProdPed pProdPed)
	{
		owner = pProdPed;
	}
	
	/**
	 * Uses descInput's window token, so the clicked view itself does not matter.
	 */
	public final void onClick(View arg0)
	{
		// The manager comes from the form's context, so the form must be attached to a context
		// when this runs.
		InputMethodManager lInputMethodManager = (InputMethodManager)owner.context.getSystemService(Context.INPUT_METHOD_SERVICE);
		lInputMethodManager.hideSoftInputFromWindow(owner.descInput.getWindowToken(), 0);
	}
}
