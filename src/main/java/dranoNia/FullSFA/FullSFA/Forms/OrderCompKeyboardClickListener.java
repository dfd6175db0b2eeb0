/*
 * Click handler that defers showing the soft keyboard for orderCompInput by posting an
 * OrderCompShowKeyboardRunnable one millisecond later on this thread's looper.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.os.Handler;
import android.view.View;

final class OrderCompKeyboardClickListener implements View.OnClickListener
{
	final frm_ProdPed owner;
	
	OrderCompKeyboardClickListener(frm_ProdPed pProdPed)
	{
		owner = pProdPed;
	}
	
	public final void onClick(View pClickedView)
	{
		Handler handler = new Handler();
        handler.postDelayed(new OrderCompShowKeyboardRunnable(this), 1);
	}

}
