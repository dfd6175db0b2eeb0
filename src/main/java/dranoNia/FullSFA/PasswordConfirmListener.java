/*
 * Validates a release password typed into the shared input dialog and, when accepted, saves the
 * session and runs the owner's password-change check.
 */
package dranoNia.FullSFA;

import android.view.View;

import dranoNia.FullSFA.GerSFA.AppUtils;
import dranoNia.FullSFA.data.ClockGuard;

/** Handles password confirmation. */
final class PasswordConfirmListener implements View.OnClickListener {

    private final frm_MenuLib owner;

    PasswordConfirmListener(final frm_MenuLib owner) {
        this.owner = owner;
    }

    /** {@inheritDoc} */
    @Override
    public final void onClick(final View view) {
        // The text is read before the dialog is cancelled, and blank or whitespace-only input is
        // rejected without computing a checksum.
        final String enteredPassword = AppUtils.inputField.getText().toString();
        AppUtils.Dialog.cancel();

        if (enteredPassword.trim().equals("")) {
            AppUtils.showWarning("Senha Inválida!", "Atenção", frm_MenuLib.appContext);
        } else {
            new ClockGuard();
            final String checksum = ClockGuard.buildChecksum("4",
                    owner.userField.getTextValue(), "");
            // The expected password is derived from the user name field, so it changes whenever
            // that name changes.
            if (!enteredPassword.equals(checksum)) {
                AppUtils.showWarning("Senha Inválida!", "Atenção", frm_MenuLib.appContext);
            } else {
                owner.saveSession();
                owner.checkPasswordChange();
            }
        }
    }
}
