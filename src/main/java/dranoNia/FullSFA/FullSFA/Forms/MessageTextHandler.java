/*
 * Shows LoginSession.pendingMessage in the support form's status label and progress dialog on each
 * message; the message's own content is ignored.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.os.Handler;
import android.os.Message;

import dranoNia.FullSFA.data.LoginSession;

final class MessageTextHandler extends Handler {
	final frm_SuporteCopiaDB form;
	MessageTextHandler(frm_SuporteCopiaDB form){
		this.form = form;
	}

	@Override
	public final void handleMessage(Message msg) {
		form.statusLabel.setText(LoginSession.pendingMessage);
		form.progressDialog.setMessage(LoginSession.pendingMessage);
	}
}
