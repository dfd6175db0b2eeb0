/*
 * Wipes the drawn signature on the owner's pad and redraws it.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;

final class AssinaturaClearListener
        implements android.view.View.OnClickListener {
    final frm_Assinatura owner;

    AssinaturaClearListener(frm_Assinatura owner) {
		this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
		owner.signatureView.clear();
		owner.signatureView.refreshDrawableState();
		// After a clear, confirming stays blocked until other code turns the button back on.
		owner.confirmButton.setEnabled(false);
    }
}
