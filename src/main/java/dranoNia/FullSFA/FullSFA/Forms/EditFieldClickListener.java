/*
 * Click handler that opens the bonus panel and moves focus into it, to bonusQtyInput when that
 * field is visible and otherwise to swapQtyInput, with the caret at the end.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;

final class EditFieldClickListener implements View.OnClickListener
{
	final frm_ProdPed owner;
	
	EditFieldClickListener(frm_ProdPed pProdPed)
	{
		owner = pProdPed;
	}
	
	public final void onClick(View pEditField)
	{
		owner.bonusPanel.setVisibility(View.VISIBLE);
		if (owner.bonusQtyInput.getVisibility() == View.VISIBLE)
		{
			owner.bonusQtyInput.requestFocus();
			owner.bonusQtyInput.setSelection(owner.bonusQtyInput.getText().length());
		}
		else
		{
			owner.swapQtyInput.requestFocus();
			owner.swapQtyInput.setSelection(owner.swapQtyInput.getText().length());
		}
		// Quantity, discount and price fields are disabled while the panel is open; this listener
		// does not enable them again.
		owner.qtyInput.setEnabled(false);
		owner.descInput.setEnabled(false);
		owner.priceInput.setEnabled(false);
	}

}
