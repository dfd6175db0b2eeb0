/*
 * Handles cancellation of a dialog on the communication form. It first sets frm_Comunica.ativo
 * back to true. If login did not succeed and the ContrHrComu setting is "S", it asks for a release
 * password. It compares that password with ClockGuard.buildChecksum for the current user code. On
 * a match it saves the session user, password and status on the form, then re-fires the sync click
 * 100 ms later through RetryClickRunnable. In every other case it shows the stock-shortage order
 * panel when flagged, then reports LoginSession.pendingMessage as a success or a warning, with the
 * alert's button handled by the form's result listener.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;

import dranoNia.FullSFA.GerSFA.AppUtils;
import dranoNia.FullSFA.GerSFA.ModalDialogHelper;
import dranoNia.FullSFA.DrawableResIds;
import dranoNia.FullSFA.data.AppConfig;
import dranoNia.FullSFA.data.ClockGuard;
import dranoNia.FullSFA.data.LoginSession;

final class ComunicaCancelListener implements DialogInterface.OnCancelListener {
    final frm_Comunica comunica;

    ComunicaCancelListener(frm_Comunica comunica) {
        this.comunica = comunica;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        frm_Comunica.ativo = true;
        // A failed login with hour control off skips the prompt and falls through to the normal
        // warning below.
        if (!LoginSession.loginOk) {
            comunica.statusLabel.setVisibility(View.INVISIBLE);
            // Outside the allowed hours, a release password lets the communication run again
            if (AppConfig.configTable.getValor("ContrHrComu").equals("S")) {
                String typedPassword = new ModalDialogHelper()
                        .askText("Horário esgotado - Senha",
                                "Informe a senha para liberação da comunicação fora do horário permitido!",
                                comunica);
                new ClockGuard();
                String userCode;
                // An empty userOverride means the logged-in user name is the code the checksum is
                // built from.
                if (AppConfig.userOverride.equals("")) {
                    userCode = AppConfig.userName;
                } else {
                    userCode = AppConfig.userOverride;
                }

                String expectedPassword = ClockGuard.buildChecksum("5", userCode, "");
                // A wrong password only warns and returns, so the form stays as it is and the sync
                // is not retried.
                if (!typedPassword.equals(expectedPassword)) {
                    AppUtils.showWarning("Senha Inválida!", "Atenção", comunica);
                    return;
                }

                // allowedHour and the saved credentials are read by SyncRunnable when the sync
                // manager is not ready, so they must be set before the delayed retry posts the
                // click.
                comunica.allowedHour = true;
                comunica.savedUser = LoginSession.userName;
                comunica.savedPassword = typedPassword;
                comunica.savedStatus = LoginSession.statusText;
                (new Handler()).postDelayed(new RetryClickRunnable(this), 100L);
                return;
            }
        }
        // stockError is set by SyncRunnable when an order was refused for insufficient stock;
        // swapping in orderPanel shows that order instead of the main panel.
        if (comunica.stockError) {
            comunica.setContentView(comunica.orderPanel);
            comunica.orderPanel.setVisibility(View.VISIBLE);
            comunica.mainPanel.setVisibility(View.INVISIBLE);
        }
        // finished is only set at the very end of a successful SyncRunnable run, so any earlier
        // stop lands in the warning branch, which also reveals the test button and paints the
        // message red.
        if (comunica.finished) {
            comunica.statusLabel.setVisibility(View.INVISIBLE);
            AppUtils.showAlertWithListener(LoginSession.pendingMessage,
                    "Sucesso", DrawableResIds.info_ok, comunica.resultClickListener, comunica);
        } else {
            comunica.testButton.setVisibility(View.VISIBLE);
            comunica.statusLabel.setText(LoginSession.pendingMessage);
            comunica.statusLabel.setTextColor(Color.RED);
            AppUtils.showAlertWithListener(LoginSession.pendingMessage,
                    "Atenção", DrawableResIds.alert, comunica.resultClickListener, comunica);
        }
    }
}
