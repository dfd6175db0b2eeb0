/*
 * Dialog click handler that either asks for a release password or directly reloads the owner's
 * configuration, depending on the SenhaAltUser setting.
 */
package dranoNia.FullSFA;

import android.content.DialogInterface;

import dranoNia.FullSFA.GerSFA.AppUtils;
import dranoNia.FullSFA.data.AppConfig;

/** Handles password change dialog toggle. */
final class PasswordChangeDialogListener implements DialogInterface.OnClickListener {

    private final frm_MenuLib owner;

    PasswordChangeDialogListener(final frm_MenuLib owner) {
        this.owner = owner;
    }

    /** {@inheritDoc} */
    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        // Only the first ;-separated field is read; when it is S the entered password goes to
        // passwordChangeConfirmListener, otherwise no password is asked.
        final String[] parts = (AppConfig.configTable.getValor("SenhaAltUser")).split(";", -1);
        if (parts[0].equals("S")) {
            AppUtils.showInputDialog("Senha",
                    "Informe a senha para a liberação de troca de senha. " +
                    "Contate o administrador do sistema para receber esta senha!",
                    owner.passwordChangeConfirmListener, frm_MenuLib.appContext);
        } else {
            owner.loadConfiguration();
        }
    }
}
