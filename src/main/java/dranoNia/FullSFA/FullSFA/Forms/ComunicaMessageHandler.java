/*
 * On any message this handler ignores the message content. It copies the static
 * LoginSession.pendingMessage into the form's progress dialog, which must already exist.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.os.Handler;
import android.os.Message;

import dranoNia.FullSFA.data.LoginSession;

final class ComunicaMessageHandler extends Handler {
    final frm_Comunica form;

    ComunicaMessageHandler(frm_Comunica comunica) {
        form = comunica;
    }

    @Override
    public final void handleMessage(Message message) {
        form.progressDialog.setMessage(LoginSession.pendingMessage);
    }
}
