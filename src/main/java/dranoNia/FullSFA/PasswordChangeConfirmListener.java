/*
 * Checks the value typed into the shared AppUtils input dialog against a checksum built from "4"
 * and the current user name. The dialog is closed first; a blank or non-matching value shows an
 * invalid-password warning, and a match calls loadConfiguration on the menu.
 */
package dranoNia.FullSFA;

import android.view.View;

import dranoNia.FullSFA.GerSFA.AppUtils;
import dranoNia.FullSFA.data.ClockGuard;

final class PasswordChangeConfirmListener implements View.OnClickListener {
	final frm_MenuLib menu;
	PasswordChangeConfirmListener(frm_MenuLib menuLib) {
		menu = menuLib;
	}

	@Override
	public final void onClick(View view) {
		String text = AppUtils.inputField.getText().toString();
		AppUtils.Dialog.cancel();
		if (text.trim().equals(""))
			AppUtils.showWarning("Senha Inv\u00e1lida!", "Aten\u00e7\u00e3o", frm_MenuLib.appContext);
		else {
			new ClockGuard();
			// The comparison is exact and case-sensitive; only the blank check trims.
			String checksum = ClockGuard.buildChecksum("4", menu.userField.getTextValue(), "");
			if (!text.equals(checksum))
				AppUtils.showWarning("Senha Inv\u00e1lida!", "Aten\u00e7\u00e3o", frm_MenuLib.appContext);
			else {
				menu.loadConfiguration();
			}
		}
	}
}
