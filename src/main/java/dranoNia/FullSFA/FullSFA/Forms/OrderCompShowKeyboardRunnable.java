/*
 * Deferred task that focuses the form's orderCompInput and then asks the input method manager to
 * show the soft keyboard for it.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

final class OrderCompShowKeyboardRunnable implements Runnable
{
	final OrderCompKeyboardClickListener owner;
	
	OrderCompShowKeyboardRunnable(OrderCompKeyboardClickListener pListener)
	{
		owner = pListener;
	}
	
	public final void run()
	{
		// Focus is requested first so the keyboard is shown for the view that now has focus.
		owner.owner.orderCompInput.requestFocus();
		InputMethodManager imm = (InputMethodManager)owner.owner.context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(owner.owner.orderCompInput, 0);
	}
	
}
