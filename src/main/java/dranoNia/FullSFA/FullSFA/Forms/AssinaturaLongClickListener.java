/*
 * A long press clears the owner's signature view, redraws it and disables the confirm button.
 * Returning true consumes the press, so no click follows.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;

final class AssinaturaLongClickListener implements View.OnLongClickListener {
	
	final frm_Assinatura owner;
	
	AssinaturaLongClickListener(frm_Assinatura instance) { owner = instance; }
	
	public final boolean onLongClick(View view) {
		owner.signatureView.clear();
		owner.signatureView.refreshDrawableState();
		owner.confirmButton.setEnabled(false);
		return true;
	}
}
