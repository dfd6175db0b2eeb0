package dranoNia.FullSFA.FullSFA.Forms;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

final class ProductFieldHideKeyboardRunnable implements Runnable
{
	final ProductFieldFocusListener owner;

	ProductFieldHideKeyboardRunnable(ProductFieldFocusListener pListener)
	{
		owner = pListener;
	}

	/**
	 * Hides the keyboard for the window holding estClieInput, using that view's window token.
	 */
	public final void run()
	{
		InputMethodManager lInputMethodManager = (InputMethodManager)owner.owner.context.getSystemService(Context.INPUT_METHOD_SERVICE);
		lInputMethodManager.hideSoftInputFromWindow(owner.owner.estClieInput.getWindowToken(), 0);
	}
}
