/*
 * Handles the login button: validates company, user and preposto input, copies the typed
 * credentials into AppConfig, and compares them with the values saved in parameters. A changed
 * user or preposto triggers a confirm dialog handled by the owner's dialogListener; a first login
 * stores the credentials. Completed paths record the save-password choice and end in the owner's
 * password-change check.
 */
package dranoNia.FullSFA;

import android.view.View;

import dranoNia.FullSFA.EspSFA.FormFactory;
import dranoNia.FullSFA.GerSFA.AppUtils;
import dranoNia.FullSFA.GerSFA.NamedValue;
import dranoNia.FullSFA.data.AplConfig;
import dranoNia.FullSFA.data.AppConfig;

/** Handles login button click. */
final class LoginClickListener implements View.OnClickListener {

    private final frm_MenuLib owner;

    LoginClickListener(final frm_MenuLib owner) {
        this.owner = owner;
    }

    /** {@inheritDoc} */
    @Override
    public final void onClick(final View view) {
        // Nothing happens at all when the permissions check fails.
        if (FormFactory.getAppGlobals().checkPermissions(frm_MenuLib.appContext)) {
            boolean userChanged = false;
            boolean prepostoChanged = false;

            if (AplConfig.filterByCompany) {
                // Company choice is only enforced when the combo offers more than one entry; with
                // zero or one entry, companyCode keeps its current value.
                if (frm_MenuLib.empCombo.getAdapter() != null && frm_MenuLib.empCombo.getAdapter().getCount() > 1) {
                    if (!frm_MenuLib.empCombo.hasSelection()) {
                        AppUtils.showWarning("Selecione a empresa.", "Atenção", frm_MenuLib.appContext);
                        return;
                    }

                    AppConfig.companyCode = (((NamedValue) frm_MenuLib.empCombo.getSelectedItem()).value).toString();
                    AppConfig.parametros.setValor("Empresa", AppConfig.companyCode);
                }
            }

            // Saved values are read before AppConfig is overwritten below so the typed ones can be
            // compared against them.
            owner.unusedText = AppConfig.parametros.getValor("usuario");
            owner.savedPassword = AppConfig.parametros.getValor("senha");
            owner.unusedText2 = AppConfig.parametros.getValor("Preposto");

            if ((owner.userField.getText().toString()).equals("")) {
                AppUtils.showWarning("Usuário inválido!", "Atenção", frm_MenuLib.appContext);
            } else if (AplConfig.usePreposto.equals("S") &&
                    (owner.preposField.getText().toString()).equals("")) {
                AppUtils.showWarning("Preposto inválido!", "Atenção", frm_MenuLib.appContext);
            } else {
                AppConfig.userName = owner.userField.getTextValue();
                AppConfig.userPassword = owner.passwordField.getTextValue();
                AppConfig.preposto = owner.preposField.getTextValue();

                // An empty saved user means a first login, which never counts as a change; for
                // example saved ana and typed bia sets userChanged.
                if (!owner.unusedText.equals("") && !owner.unusedText.equals(AppConfig.userName)) {
                    userChanged = true;
                }

                if (AplConfig.usePreposto.equals("S") && !owner.unusedText2.equals("") &&
                        !owner.unusedText2.equals(AppConfig.preposto)) {
                    prepostoChanged = true;
                }

                // When a saved user exists and nothing changed, no branch returns and the saved
                // credentials in parameters are not rewritten.
                if (!owner.unusedText.equals("")) {
                    if (userChanged && !prepostoChanged) {
                        final String alterMsg = "O usuário foi alterado" +
                                (frm_MenuLib.canAlterPassword() ? ", todos os dados serão zerados" : "") +
                                "! Deseja continuar?";
                        // Each confirm path returns early, skipping the SalvarSenha write and the
                        // password-change check below; the data-reset clause is added only when
                        // canAlterPassword returns true.
                        AppUtils.showConfirm(alterMsg, "Atenção", "Sim",
                                owner.dialogListener, "Não", frm_MenuLib.appContext);
                        return;
                    }

                    if (!userChanged && prepostoChanged) {
                        final String alterMsg = "O preposto foi alterado" +
                                (frm_MenuLib.canAlterPassword() ? ", todos os dados serão zerados" : "") +
                                "! Deseja continuar?";
                        AppUtils.showConfirm(alterMsg, "Atenção", "Sim",
                                owner.dialogListener, "Não", frm_MenuLib.appContext);
                        return;
                    }

                    if (userChanged && prepostoChanged) {
                        final String alterMsg = "O usuário e preposto alterado" +
                                (frm_MenuLib.canAlterPassword() ? ", todos os dados serão zerados" : "") +
                                "! Deseja continuar?";
                        AppUtils.showConfirm(alterMsg, "Atenção", "Sim",
                                owner.dialogListener, "Não", frm_MenuLib.appContext);
                        return;
                    }
                } else {
                    // First login: typed user, password and preposto are persisted and
                    // savedPassword is synced.
                    AppConfig.parametros.setValor("usuario", AppConfig.userName);
                    AppConfig.parametros.setValor("senha", AppConfig.userPassword);
                    AppConfig.parametros.setValor("Preposto", owner.preposField.getTextValue());
                    owner.savedPassword = AppConfig.userPassword;
                }

                // Stored as S or N on every path that reaches here.
                if (owner.savePasswordBox.isChecked()) {
                    AppConfig.parametros.setValor("SalvarSenha", "S");
                } else {
                    AppConfig.parametros.setValor("SalvarSenha", "N");
                }

                owner.checkPasswordChange();
            }
        }
    }
}
