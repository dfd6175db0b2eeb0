/*
 * Rebuilds the login form when the menu's dialog is cancelled, reading switches from
 * AppConfig.configTable and saved values from AppConfig.parametros. Rows for company, user,
 * preposto, password, save-password box and login button are stacked top to bottom, with a running
 * vertical position that grows only for the rows that are shown. If a license URL is configured,
 * it makes sure a company key exists, filling an automatic key from resources when allowed, or
 * opens the license activity. It ends by scheduling the keyboard and permission task 200 ms later.
 */
package dranoNia.FullSFA;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;

import dranoNia.FullSFA.FullSFA.Forms.frm_Licenca;
import dranoNia.FullSFA.GerSFA.ScreenScale;
import dranoNia.FullSFA.data.AppConfig;
import dranoNia.FullSFA.data.AplConfig;
import dranoNia.FullSFA.data.Company;
import dranoNia.FullSFA.EspSFA.FormFactory;
import dranoNia.FullSFA.EspSFA.data.AppGlobals;

final class MenuCancelListener implements DialogInterface.OnCancelListener {
	final frm_MenuLib menu;
	MenuCancelListener(frm_MenuLib menuLib) {
		menu = menuLib;
	}

	@Override // DialogInterface.OnCancelListener
	public final void onCancel(DialogInterface dialog) {
		AplConfig.filterByCompany = AppConfig.configTable.getValor("MultiEmpresa").equals("S");
		// Running top offset for absolute layout: 5, plus 40 for the company row, then 45 per
		// user, preposto and password row; for example, with both company and preposto shown, user
		// sits at 45, preposto at 90, password at 135, the checkbox at 178 and the login button at
		// 220.
		int topPos = 5;
		if (AplConfig.filterByCompany){
			frm_MenuLib.empLabel.setVisibility(View.VISIBLE);
			frm_MenuLib.empCombo.setVisibility(View.VISIBLE);
			frm_MenuLib.empCombo.setAdapter(new Company().listCompanies(frm_MenuLib.appContext));
			frm_MenuLib.empCombo.selectByValue(AppConfig.parametros.getValor("Empresa"));
			topPos += 40;
		}
		else{
			frm_MenuLib.empLabel.setVisibility(View.INVISIBLE);
			frm_MenuLib.empCombo.setVisibility(View.INVISIBLE);
		}
		menu.userLabel.setLayoutParams(ScreenScale.absoluteParams(90, 45, 20, topPos));
		menu.userField.setLayoutParams(ScreenScale.absoluteParams(180, 45, 115, topPos));
		topPos += 45;
		menu.userField.setText(AppConfig.parametros.getValor("usuario"));

		AplConfig.usePreposto = AppConfig.configTable.getValor("UtiPreposto");
		if (AplConfig.usePreposto.equals("S")) {
			menu.preposLabel.setLayoutParams(ScreenScale.absoluteParams(90, 45, 20, topPos));
			menu.preposField.setLayoutParams(ScreenScale.absoluteParams(180, 45, 115, topPos));
			topPos += 45;
			menu.preposField.setText(AppConfig.parametros.getValor("Preposto"));
			// An empty saved preposto defaults to "1" when the field is shown.
			if (menu.preposField.getTextValue().equals(""))
				menu.preposField.setText("1");
			menu.preposLabel.setVisibility(View.VISIBLE);
			menu.preposField.setVisibility(View.VISIBLE);
		}
		else {
			menu.preposLabel.setVisibility(View.INVISIBLE);
			menu.preposField.setVisibility(View.INVISIBLE);
			// Even hidden, the field still receives the saved preposto value.
			menu.preposField.setText(AppConfig.parametros.getValor("Preposto"));
		}

		menu.passwordLabel.setLayoutParams(ScreenScale.absoluteParams(90, 45, 20, topPos));
		menu.passwordField.setLayoutParams(ScreenScale.absoluteParams(180, 45, 115, topPos));
		menu.passwordField.setText("");
		topPos += 45;

		// salvar senha
		String password = AppConfig.configTable.getValor("LoginSenha");
		if (!password.equals("")) {
			// Limit -1 keeps trailing empty fields; the first field of LoginSenha decides whether
			// the save-password box appears, the second whether the password is masked.
			String savePassword = password.split(";", -1)[0];
			if (savePassword.equals("S")) {
				menu.savePasswordBox.setVisibility(View.VISIBLE);
				menu.savePasswordBox.setLayoutParams(ScreenScale.absoluteParams(180, 40, 115, topPos - 2));
				// A saved password is only restored when the user had ticked the save box before.
				if (AppConfig.parametros.getValor("SalvarSenha").equals("S")) {
					menu.savePasswordBox.setChecked(true);
					menu.passwordField.setText(AppConfig.parametros.getValor("senha"));
				} else menu.savePasswordBox.setChecked(false);
				topPos += 40;
			} else menu.savePasswordBox.setVisibility(View.INVISIBLE);

			if (password.split(";", -1)[1].equals("S"))
				menu.passwordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}

		menu.loginButton.setLayoutParams(ScreenScale.absoluteParams(180, 50, 115, topPos));

		frm_MenuLib.loginPanel.setVisibility(View.VISIBLE);
		menu.logoImage.setVisibility(View.VISIBLE);

		// With a user name already filled in, focus goes to the password with the cursor at its
		// end.
		if (!menu.userField.getTextValue().equals("")) {
			menu.passwordField.requestFocus();
			menu.passwordField.setSelection(menu.passwordField.getTextValue().length());
		}

		if (!AppConfig.configTable.getValor("UrlFullLicenca").equals("")) {
			if (AppConfig.parametros.getValor("ChaveEmpresa").equals("")) {
				// Version and maximum are compared as strings, character by character, not as
				// numbers.
				String version = AppConfig.appVersion + "." + AppGlobals.currentSession;
				String maxVersion = menu.getResources().getString(StringResIds.versaoMaximaUsoChaveEmpresaAuto);
				boolean validDate = version.compareTo(maxVersion) <= 0;
				boolean validKey = !menu.getResources().getString(StringResIds.chaveEmpresaAuto).equals("");
				String lastCommunication = AppConfig.parametros.getValor("DtUltComu");
				// The automatic company key is only stored when the version is within the limit,
				// the resource key is not empty and a last communication date exists.
				if (validDate && validKey && !lastCommunication.equals("")) {
					AppConfig.parametros.setValor("ChaveEmpresa", menu.getResources().getString(StringResIds.chaveEmpresaAuto));
				}
			}

			// Still no key means the license activity is opened; otherwise the saved key and
			// serial are copied into AppConfig for later use.
			if (TextUtils.isEmpty(AppConfig.parametros.getValor("ChaveEmpresa"))) {
				Intent intent = new Intent(frm_MenuLib.appContext, frm_Licenca.class);
				frm_MenuLib.appContext.startActivity(intent);
			} else {
				AppConfig.licenseKey = AppConfig.parametros.getValor("ChaveEmpresa");
				AppConfig.serialNumber = AppConfig.parametros.getValor("Serial");
			}
		}

		// The returned AppGlobals is not kept here.
		FormFactory.getAppGlobals();
		final Context context = frm_MenuLib.appContext;
		Handler handler = new Handler();
		// The Handler is bound to the current thread's looper, so the task runs there after 200
		// ms, once the form changes above are in place.
		handler.postDelayed(new KeyboardPermissionTask(this), 200);
	}
}
