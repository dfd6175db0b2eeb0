/*
 * Focus listener that makes orderItemInput the target of the form's on-screen keypad while
 * focused. On focus it enables the dot key, records the field in focusedInput, highlights it and
 * moves the caret to the end.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.graphics.Color;
import android.os.Handler;
import android.view.View;

final class DiscountFieldFocusListener implements View.OnFocusChangeListener
{
	final frm_ProdPed owner;
	
	DiscountFieldFocusListener(frm_ProdPed pProdPed)
	{
		owner = pProdPed;
	}
	
	public final void onFocusChange(View pFocusedView, boolean pHasFocus)
	{
		if (pHasFocus)
		{
			owner.keypadDotButton.setEnabled(true);
			owner.focusedInput = owner.orderItemInput;
			owner.orderItemInput.setBackgroundColor(Color.rgb(255, 240, 180));
			owner.orderItemInput.setSelection(owner.orderItemInput.getText().length());
			Handler handler = new Handler();
	        // The keyboard is hidden from a runnable posted on this thread's looper, so the hide
	        // happens after the current focus change has been handled.
	        handler.postDelayed(new DiscountFieldHideKeyboardRunnable(this), 1);
		}
		else
			owner.orderItemInput.setBackgroundColor(Color.WHITE);
	}
	
}
