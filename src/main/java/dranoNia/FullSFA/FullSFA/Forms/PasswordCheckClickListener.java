/*
 * Puts sending a database copy behind a password prompt, then starts the upload by one of two
 * routes. The form's enabled flag blocks repeat clicks; each rejection after it is cleared sets it
 * back to true. When a license URL is configured, a LicenseManager sends the backup. Otherwise the
 * selected server entry configures WebServiceClient, and a DatabaseUploadTask runs on a new thread
 * behind a progress dialog.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.app.ProgressDialog;
import android.view.View;

import dranoNia.FullSFA.GerSFA.AppUtils;
import dranoNia.FullSFA.GerSFA.ModalDialogHelper;
import dranoNia.FullSFA.GerSFA.NamedValue;
import dranoNia.FullSFA.GerSFA.WebServiceClient;
import dranoNia.FullSFA.data.AppConfig;
import dranoNia.FullSFA.data.ClockGuard;
import dranoNia.FullSFA.data.LicenseManager;

final class PasswordCheckClickListener implements View.OnClickListener {
	final frm_SuporteCopiaDB form;
	PasswordCheckClickListener(frm_SuporteCopiaDB form){
		this.form = form;
	}

	@Override
	public final void onClick(View v) {
		synchronized (form.enabled) {
			if(!form.enabled){
				return;
			}
		}
		// Cleared before the prompt, so further clicks return at once until a path below restores
		// it.
		form.enabled = false;
		
		ModalDialogHelper dialog = new ModalDialogHelper();
		String resp = dialog.askText("Senha", "Informe a senha para liberação de envio Cópia do BD!", form.context);
		
		ClockGuard cg = new ClockGuard();
		// The expected password is derived from deviceKey, or from userName when deviceKey is
		// empty. The reply must match exactly.
		String checksum = cg.buildChecksum("6",  AppConfig.deviceKey.equals("") ? AppConfig.userName : AppConfig.deviceKey, "");
		if(!resp.equals(checksum)){
			AppUtils.showWarning("Senha Inválida!", "Atenção", form.context);
			form.enabled = true;
			return;
		}
		if(!AppUtils.isNetworkConnected(form.context)){
			AppUtils.showWarning("Sem conexão com a internet.", "Atenção", form.context);
			form.enabled = true;
			return;
		}
		// A non-empty UrlFullLicenca value selects the license route, and the server combo is not
		// consulted then.
		if (!AppConfig.configTable.getValor("UrlFullLicenca").equals("")){
			form.connection = new LicenseManager();			 		 
			form.connection.sendDatabaseBackup(		          			
					AppConfig.serverUrl, 
					AppConfig.userName,
					AppConfig.backupName,
					form.progressDismissListener,
					form.context	
				);	
		}else{
			// Position -1 means no server row is selected.
			if(form.serverCombo.getSelectedItemPosition() == -1){
				AppUtils.showWarning("Selecione o servidor.", "Atenção", form.context);
				form.enabled = true;
				return;
			}
			String serverInfo = ((NamedValue) form.serverCombo.getSelectedItem()).value.toString();
			// Server values are separated by '^', and the -1 limit keeps trailing empty fields.
			// Indexes 2, 3 and 4 give the endpoint, user and password.
			String[] params = serverInfo.split("\\^", -1);
			WebServiceClient.endpointUrl = params[2];
			try{
				WebServiceClient.user = AppUtils.encryptDes(params[3]);
				WebServiceClient.password = AppUtils.encryptDes(params[4]);
			} catch (Exception ex) {
				form.enabled = true;
				return;
			}

			form.confirmed = false;
			form.progressDialog = new ProgressDialog(form);
			// Not cancelable, so Back or outside taps do not dismiss the dialog.
			form.progressDialog.setCancelable(false);
			form.progressDialog.setMessage("Aguarde");
			form.progressDialog.setOnCancelListener(form.progressCancelListener);
			form.progressDialog.show();

			// The task receives this listener and runs off the UI thread.
			new Thread(new DatabaseUploadTask(this)).start();
		}
	}		
}
