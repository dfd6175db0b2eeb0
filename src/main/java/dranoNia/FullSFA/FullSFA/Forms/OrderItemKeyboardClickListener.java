/*
 * Click handler that defers showing the soft keyboard for orderItemInput by posting an
 * OrderItemShowKeyboardRunnable one millisecond later on this thread's looper.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.os.Handler;
import android.view.View;

final class OrderItemKeyboardClickListener implements View.OnClickListener
{
	
	final frm_ProdPed owner;
	
	OrderItemKeyboardClickListener(frm_ProdPed pProdPed)
	{
		owner = pProdPed;
	}
	
	public final void onClick(View pFocusedView)
	{
		Handler handler = new Handler();
        handler.postDelayed(new OrderItemShowKeyboardRunnable(this), 1);
	}

}
