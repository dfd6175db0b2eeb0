/*
 * OK button listener for the text prompt. It ends the nested loop, copies the text box content
 * into the owner's result and dismisses its dialog.
 */
package dranoNia.FullSFA.GerSFA;

import android.view.View;

final class ModalInputOkListener implements View.OnClickListener {
	final ModalDialogHelper owner;
	
	ModalInputOkListener(ModalDialogHelper owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onClick(View v) {
		this.owner.stopLoop = true;
		this.owner.inputText = this.owner.inputField.getText().toString();
		this.owner.currentDialog.dismiss();
	}
}
