/*
 * Negative-button listener for the confirmation dialog. It ends the owner's nested message loop
 * with a false result and cancels the dialog.
 */
package dranoNia.FullSFA.GerSFA;

import android.content.DialogInterface;

final class ModalConfirmNoListener implements DialogInterface.OnClickListener {
	final ModalDialogHelper owner;
	
	ModalConfirmNoListener(ModalDialogHelper owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		this.owner.stopLoop = true;
		this.owner.dialogResult = false;
		dialog.cancel();
	}
}
