/*
 * Dialog click handler for a confirmed user or preposto change: it asks for a release password
 * when the first field of SenhaAltUser is S.
 */
package dranoNia.FullSFA;

import android.content.DialogInterface;

import dranoNia.FullSFA.GerSFA.AppUtils;
import dranoNia.FullSFA.data.AppConfig;

/** Handles user change dialog toggle. */
final class UserChangeDialogListener implements DialogInterface.OnClickListener {

    private final frm_MenuLib owner;

    UserChangeDialogListener(final frm_MenuLib owner) {
        this.owner = owner;
    }

    /** {@inheritDoc} */
    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        // Check if user change requires password confirmation
        final String[] parts = (AppConfig.configTable.getValor("SenhaAltUser")).split(";", -1);
        if (parts[0].equals("S")) {
            AppUtils.showInputDialog("Senha",
                    "Informe a senha para a liberação de troca de usuário. " +
                    "Contate o administrador do sistema para receber esta senha!",
                    owner.userChangeConfirmListener, frm_MenuLib.appContext);
        } else {
            // Without the password requirement the change is accepted immediately: the session is
            // saved before the password-change check runs, matching the accepted path in
            // PasswordConfirmListener.
            owner.saveSession();
            owner.checkPasswordChange();
        }
    }
}
