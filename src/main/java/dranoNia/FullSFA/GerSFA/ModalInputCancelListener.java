/*
 * Cancel button listener for the text prompt. It ends the nested loop, sets the returned text to
 * empty and cancels the owner's dialog.
 */
package dranoNia.FullSFA.GerSFA;

import android.view.View;

final class ModalInputCancelListener implements View.OnClickListener {
	final ModalDialogHelper owner;
	
	ModalInputCancelListener(ModalDialogHelper owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onClick(View v) {
		this.owner.stopLoop = true;
		this.owner.inputText = "";
		this.owner.currentDialog.cancel();
	}
}
