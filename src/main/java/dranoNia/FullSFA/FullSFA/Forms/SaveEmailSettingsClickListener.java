/*
 * Saves the e-mail settings form into the application parameters under SMTP_ keys and then closes
 * the form. Text boxes are stored as typed. The authentication, SSL and TLS check boxes are stored
 * as "S" when checked and "N" otherwise.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;

import dranoNia.FullSFA.data.AppConfig;

final class SaveEmailSettingsClickListener implements View.OnClickListener {
    final frm_ParEmail emailForm;
    SaveEmailSettingsClickListener(frm_ParEmail form) { emailForm = form; }

    // Register data
    @Override
    public final void onClick(View v) {
        AppConfig.parametros.setValor("SMTP_Servidor", emailForm.serverBox.getTextValue());
        AppConfig.parametros.setValor("SMTP_Usuario", emailForm.userBox.getTextValue());
        AppConfig.parametros.setValor("SMTP_Senha", emailForm.passwordBox.getTextValue());
        AppConfig.parametros.setValor("SMTP_De", emailForm.fromBox.getTextValue());
        AppConfig.parametros.setValor("SMTP_CC", emailForm.ccBox.getTextValue());
        AppConfig.parametros.setValor("SMTP_ReqAut", emailForm.authCheckBox.isChecked() ? "S" : "N");
        AppConfig.parametros.setValor("SMTP_SSL", emailForm.sslCheckBox.isChecked() ? "S" : "N");
        AppConfig.parametros.setValor("SMTP_TLS", emailForm.tlsCheckBox.isChecked() ? "S" : "N");

        // Close screen
        emailForm.finish();
    }
}
