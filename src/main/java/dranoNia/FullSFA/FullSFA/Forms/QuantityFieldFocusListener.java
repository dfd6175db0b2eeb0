/*
 * Focus listener that makes orderCompInput the target of the form's on-screen keypad while
 * focused. On focus it enables the dot key, records the field in focusedInput, highlights it and
 * moves the caret to the end.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.graphics.Color;
import android.os.Handler;
import android.view.View;

final class QuantityFieldFocusListener implements View.OnFocusChangeListener
{
	final frm_ProdPed owner;

	QuantityFieldFocusListener(frm_ProdPed pProdPed)
	{
		owner = pProdPed;
	}

	public final void onFocusChange(View pFocusedView, boolean pHasFocus)
	{
		if (pHasFocus)
		{
			owner.keypadDotButton.setEnabled(true);
			owner.focusedInput = owner.orderCompInput;
			owner.orderCompInput.setBackgroundColor(Color.rgb(255, 240, 180));
			owner.orderCompInput.setSelection(owner.orderCompInput.getText().length());
			Handler handler = new Handler();
	        // The keyboard is hidden from a runnable posted on this thread's looper, so the hide
	        // happens after the current focus change has been handled.
	        handler.postDelayed(new QuantityFieldHideKeyboardRunnable(this), 1);
		}
		else
			owner.orderCompInput.setBackgroundColor(Color.WHITE);
	}

}
