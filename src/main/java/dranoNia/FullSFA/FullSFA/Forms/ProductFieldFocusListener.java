package dranoNia.FullSFA.FullSFA.Forms;

import android.graphics.Color;
import android.os.Handler;
import android.view.View;

import dranoNia.FullSFA.data.AplConfig;

final class ProductFieldFocusListener implements View.OnFocusChangeListener
{
	final frm_ProdPed owner;
	
	ProductFieldFocusListener(frm_ProdPed pProdPed)
	{
		owner = pProdPed;
	}
	
	/**
	 * On focus, estClieInput becomes the keypad target, gets highlighted and has its cursor
	 * moved to the end. Losing focus restores white.
	 */
	public final void onFocusChange(View pFocusedView, boolean pHasFocus)
	{
		if (pHasFocus)
		{
			String lMultipleFlag = AplConfig.decimalFlag;
			// The dot key is enabled only when decimalFlag equals "S"; the other fields always
			// enable it.
			owner.keypadDotButton.setEnabled((lMultipleFlag.equals("S") ? true : false));
			owner.focusedInput = owner.estClieInput;
			owner.estClieInput.setBackgroundColor(Color.rgb(255, 240, 180));
			owner.estClieInput.setSelection(owner.estClieInput.getText().length());
			Handler handler = new Handler();
	        // Hiding is posted 1 ms later so it runs after the focus change.
	        handler.postDelayed(new ProductFieldHideKeyboardRunnable(this), 1);
		}
		else
			owner.estClieInput.setBackgroundColor(Color.WHITE);
	}
	
}
