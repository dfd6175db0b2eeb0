/*
 * Positive-button listener for the confirmation dialog. It ends the owner's nested message loop,
 * records a true result and dismisses the dialog.
 */
package dranoNia.FullSFA.GerSFA;

import android.content.DialogInterface;

final class ModalConfirmYesListener implements DialogInterface.OnClickListener {
	final ModalDialogHelper owner;
	
	ModalConfirmYesListener(ModalDialogHelper owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		this.owner.stopLoop = true;
		this.owner.dialogResult = true;
		dialog.dismiss();
	}
}
