package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;

import dranoNia.FullSFA.data.AppConfig;

final class SaveEmailSettingsClickListener implements View.OnClickListener {
    final frm_ParEmail emailForm;
    SaveEmailSettingsClickListener(frm_ParEmail form) { emailForm = form; }

    // Register data
    @Override
    public final void onClick(View v) {
        // Each field is stored under its SMTP_ key. Check boxes are stored as "S" or "N", and the
        // screen closes after saving.
        AppConfig.settings.put("SMTP_Servidor", emailForm.serverBox.getValue());
        AppConfig.settings.put("SMTP_Usuario", emailForm.userBox.getValue());
        AppConfig.settings.put("SMTP_Senha", emailForm.passwordBox.getValue());
        AppConfig.settings.put("SMTP_De", emailForm.fromBox.getValue());
        AppConfig.settings.put("SMTP_CC", emailForm.ccBox.getValue());
        AppConfig.settings.put("SMTP_ReqAut", emailForm.authCheckBox.isChecked() ? "S" : "N");
        AppConfig.settings.put("SMTP_SSL", emailForm.sslCheckBox.isChecked() ? "S" : "N");
        AppConfig.settings.put("SMTP_TLS", emailForm.tlsCheckBox.isChecked() ? "S" : "N");

        // Close screen
        emailForm.activity.finish();
    }
}
