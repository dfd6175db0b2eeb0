/*
 * Send button handler for frm_Email. When direct sending is enabled, it checks the SMTP server
 * parameter and that To, subject and body are filled, warning about the first one missing. If all
 * pass, it shows a progress dialog and sends on a background SendEmailTask. When direct sending is
 * not enabled, the click goes to email.attachClickListener instead.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.app.ProgressDialog;
import android.view.View;

import dranoNia.FullSFA.GerSFA.ErrorDialogs;
import dranoNia.FullSFA.data.AppConfig;

final class SendEmailClickListener implements View.OnClickListener
{
    final frm_Email email;
    
    SendEmailClickListener(frm_Email email)
    {
        this.email = email;
    }
    
    public final void onClick(View v)
    {
        // indexOf means any '1' in EmailTiposEnvio enables SMTP sending, e.g. '12' as well as '1'.
        if (AppConfig.configTable.getValor("EmailTiposEnvio").indexOf("1") >= 0)
        {
            if (!AppConfig.parametros.getValor("SMTP_Servidor").equals(""))
            {
                if (!email.toTextBox.getTextValue().equals(""))
                {
                    if (!email.subjectTextBox.getText().toString().equals(""))
                    {
                        if (!email.bodyTextBox.getTextValue().equals(""))
                        {
                            email.progressDialog = new ProgressDialog(email);
                            email.progressDialog.setOnCancelListener(email.cancelDialogListener);
                            // The user cannot cancel it, so cancel comes from code, here from the
                            // task once sending ends.
                            email.progressDialog.setCancelable(false);
                            email.progressDialog.setMessage("Enviando. Aguarde...");
                            // Cleared before the thread starts; the task sets it true only after a
                            // successful send.
                            email.busyFlag = false;
                            email.progressDialog.show();
                            new Thread(new SendEmailTask(this)).start();
                        } else
                        {
                            ErrorDialogs.showError("Email sem texto.", "Atenção", email);
                        }
                    }
                    else
                    {
                        ErrorDialogs.showError("Email sem assunto.", "Atenção", email);
                    }
                }
                else
                {
                    ErrorDialogs.showError("Informe um destinatário.", "Atenção", email);
                }
            }
            else
            {
                ErrorDialogs.showError("Parametros de Email não cadastrados (Utilitários -> Parametros de Email).", "Atenção", email);
            }
        } else
        {
            // A null view is passed, so that listener cannot rely on its argument.
            email.attachClickListener.onClick(null);
        }
    }
}
