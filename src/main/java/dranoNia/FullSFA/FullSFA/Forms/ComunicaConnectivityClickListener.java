/*
 * Starts an internet check. It shows a progress dialog that cannot be cancelled by the user and
 * scales its text, then runs ConnectivityCheckRunnable on a new thread. That runnable sets
 * form.connected and cancels this dialog, which fires the form's cancelListener.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.app.ProgressDialog;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import dranoNia.FullSFA.GerSFA.ScreenScale;

final class ComunicaConnectivityClickListener implements View.OnClickListener {
    final frm_Comunica form;

    ComunicaConnectivityClickListener(frm_Comunica comunica) {
        form = comunica;
    }

    @Override
    public final void onClick(View view) {
        frm_Comunica comunica = form;
        comunica.progressDialog = new ProgressDialog(comunica);
        comunica.progressDialog.setCancelable(false);
        comunica.progressDialog.setMessage("Verificando conexão com internet...");
        // The worker ends the check by calling cancel on the dialog, and cancel is what triggers
        // this listener.
        comunica.progressDialog.setOnCancelListener(comunica.cancelListener);
        // The dialog's message view exists only after show(), so findViewById and the text size
        // change must come after it.
        comunica.progressDialog.show();
        ((TextView) comunica.progressDialog.findViewById(android.R.id.message)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0F * ScreenScale.textScale);
        (new Thread(new ConnectivityCheckRunnable(this))).start();
    }
}
