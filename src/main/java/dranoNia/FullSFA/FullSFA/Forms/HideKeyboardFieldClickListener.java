/*
 * Click handler that hides the soft keyboard for the window of the form's cliQtyInput field.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class HideKeyboardFieldClickListener implements View.OnClickListener
{
	final frm_ProdPed owner;

	HideKeyboardFieldClickListener(frm_ProdPed pProdPed)
	{
		owner = pProdPed;
	}
	
	/**
	 * Uses cliQtyInput's window token, so the clicked view itself does not matter.
	 */
	public final void onClick(View pFocusedView)
	{
		// The input method manager is fetched from the form's context on every click instead of
		// being kept in a field.
		InputMethodManager lInputMethodManager = (InputMethodManager)owner.context.getSystemService(Context.INPUT_METHOD_SERVICE);
		lInputMethodManager.hideSoftInputFromWindow(owner.cliQtyInput.getWindowToken(), 0);
	}
	
}
