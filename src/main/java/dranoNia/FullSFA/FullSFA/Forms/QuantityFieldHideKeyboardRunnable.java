/*
 * Deferred task posted by QuantityFieldFocusListener that hides the soft keyboard for the window
 * holding orderCompInput.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

final class QuantityFieldHideKeyboardRunnable implements Runnable
{
	final QuantityFieldFocusListener owner;
	
	QuantityFieldHideKeyboardRunnable(QuantityFieldFocusListener pListener)
	{
		owner = pListener;
	}
	
	public final void run()
	{
		// owner.owner is the frm_ProdPed that the focus listener was built with.
		InputMethodManager lInputMethodManager = (InputMethodManager)owner.owner.context.getSystemService(Context.INPUT_METHOD_SERVICE);
		lInputMethodManager.hideSoftInputFromWindow(owner.owner.orderCompInput.getWindowToken(), 0);
	}
}
