/*
 * Deferred task posted by DiscountFieldFocusListener that hides the soft keyboard for the window
 * holding orderItemInput.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

final class DiscountFieldHideKeyboardRunnable implements Runnable
{
	final DiscountFieldFocusListener owner;
	
	DiscountFieldHideKeyboardRunnable(DiscountFieldFocusListener pListener)
	{
		owner = pListener;
	}
	
	public final void run()
	{
		// owner.owner is the frm_ProdPed that the focus listener was built with.
		InputMethodManager lInputMethodManager = (InputMethodManager)owner.owner.context.getSystemService(Context.INPUT_METHOD_SERVICE);
		lInputMethodManager.hideSoftInputFromWindow(owner.owner.orderItemInput.getWindowToken(), 0);
	}
}
