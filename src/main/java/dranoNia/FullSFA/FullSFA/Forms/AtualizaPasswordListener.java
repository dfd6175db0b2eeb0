/*
 * Unlocks the update screen. The typed password is checked against a daily admin value or a fixed
 * master value, and the field is cleared. A match hides the login panel, shows the main panel and
 * loads the servers. The admin value also reveals the admin button and narrows the confirm button
 * to make room for it.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;

import dranoNia.FullSFA.GerSFA.AppUtils;
import dranoNia.FullSFA.GerSFA.ModalDialogHelper;
import dranoNia.FullSFA.GerSFA.ScreenScale;

import java.util.Date;

final class AtualizaPasswordListener
        implements android.view.View.OnClickListener {
    final frm_Atualiza owner;

    AtualizaPasswordListener(frm_Atualiza owner) {
		this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        // Date.getMonth counts from zero, which is why the daily value below adds 1.
        String password_str = owner.passwordField.getTextValue();
        // Daily password: prefix followed by day and month
    	String admin_password = "PASSWORD_PREFIX" + AppUtils.intToString(new Date().getDate()) + AppUtils.intToString(new Date().getMonth() + 1);
		// The field is cleared before the check, so a wrong entry must be retyped in full.
		owner.passwordField.setText("");
        if (!password_str.equals(admin_password) && !password_str.equals("MASTER_PASSWORD")) {
        	ModalDialogHelper message_box = new ModalDialogHelper();
        	message_box.showMessage("Senha inválida.", "Atenção", owner.context);
        } else {
        	if (password_str.equals(admin_password)) {
        		owner.adminButton.setVisibility(View.VISIBLE);
        		owner.confirmButton.setLayoutParams(ScreenScale.absoluteParams(100, 45, 0, 387));
        	} else {
        		owner.adminButton.setVisibility(View.INVISIBLE);
        		owner.confirmButton.setLayoutParams(ScreenScale.absoluteParams(160, 45, 80, 387));
        	}
        	owner.loginPanel.setVisibility(View.INVISIBLE);
        	owner.mainPanel.setVisibility(View.VISIBLE);
    		owner.loadServers();
    	}
    }
}
