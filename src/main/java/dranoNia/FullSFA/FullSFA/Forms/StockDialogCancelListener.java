/*
 * Closes the stock dialog by cancelling it, reaching the form through the StockDialogClickListener
 * that created this listener.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;

final class StockDialogCancelListener implements View.OnClickListener {
	final StockDialogClickListener parent;
	
	StockDialogCancelListener(StockDialogClickListener parent){
		this.parent = parent;
	}

	@Override
	public final void onClick(View v) {
		parent.form.stockDialog.cancel();
		
	}
}
