/*
 * Deferred task that focuses the form's orderItemInput and then asks the input method manager to
 * show the soft keyboard for it.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

final class OrderItemShowKeyboardRunnable implements Runnable
{
	final OrderItemKeyboardClickListener owner;
	
	OrderItemShowKeyboardRunnable(OrderItemKeyboardClickListener pListener)
	{
		owner = pListener;
	}
	
	public final void run()
	{
		// Focus is requested first so the keyboard is shown for the view that now has focus.
		owner.owner.orderItemInput.requestFocus();
		InputMethodManager imm = (InputMethodManager)owner.owner.context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(owner.owner.orderItemInput, 0);
	}
	
}
