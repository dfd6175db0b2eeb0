/*
 * OK listener for the warning message dialog. It ends the owner's nested message loop and
 * dismisses the dialog without recording a result.
 */
package dranoNia.FullSFA.GerSFA;

import android.content.DialogInterface;

final class ModalWarningOkListener implements DialogInterface.OnClickListener {
	final ModalDialogHelper owner;
	
	ModalWarningOkListener(ModalDialogHelper owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		this.owner.stopLoop = true;
		dialog.dismiss();
	}
}
