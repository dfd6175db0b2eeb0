/*
 * Runs when a dialog is cancelled and fills frm_Comunica's server spinner from
 * connection-parameter text. The text comes from the license's commAddress when the license is
 * valid, otherwise from loadServersConfig. It is split into CRLF lines of caret-separated fields:
 * field 1 is the label and field 2 the URL matched against UltimoWSUrl to preselect an entry.
 * Field 4 of the first line is stored as empresaLicenca. The text is then saved through
 * saveServersConfig.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.content.DialogInterface;
import android.widget.ArrayAdapter;

import dranoNia.FullSFA.GerSFA.AppUtils;
import dranoNia.FullSFA.GerSFA.NamedValue;
import dranoNia.FullSFA.data.AppConfig;

final class ConnectionParamsCancelListener implements DialogInterface.OnCancelListener {
	final frm_Comunica comunica;

	ConnectionParamsCancelListener(frm_Comunica comunica){
		this.comunica = comunica;
	}

	@Override
	public final void onCancel(DialogInterface dialog){
		String stringResult = "";
		// Set only when the text came from loadServersConfig, so the closing warning can say the
		// data was taken from the cache.
		boolean flag = false;
		if (this.comunica.license.valid){
			stringResult = this.comunica.license.commAddress;
		} else {
			String str = this.comunica.loadServersConfig();
			if (!str.equals("")){
				stringResult = str;
			}
			flag = true;
		}
		// indexOf <= 0 rejects text that has no caret at all and text that starts with one.
		if (stringResult.equals("") || stringResult.indexOf("^") <= 0){
			AppUtils.showWarning("Não foi possível carregar os parâmetros de conexão!", "Atenção", this.comunica.context);
			return;
		}
		((ArrayAdapter)this.comunica.serverSpinner.getAdapter()).clear();
		// A limit of -1 keeps trailing empty strings, so a final CRLF leaves an empty last line,
		// which the loop skips.
		String[] lines = stringResult.split("\r\n", -1);
		String[] headerParts = lines[0].split("\\^", -1);
		if (headerParts.length > 4){
			AppConfig.parametros.setValor("empresaLicenca", headerParts[4]);
		}
		String lastUrl = AppConfig.parametros.getValor("UltimoWSUrl");
		int selectedIndex = -1;
		for (int i = 0; i < lines.length; i++) {
			if (!lines[i].isEmpty()){
				String[] server = lines[i].split("\\^", -1);
				((ArrayAdapter)this.comunica.serverSpinner.getAdapter()).add(new NamedValue(new StringBuilder(String.valueOf(lines[i].toString())).append("^").toString(), server[1]));
				String[] itemParts = lines[i].toString().split("\\^", -1);
				if (itemParts.length > 2 && lastUrl.equals(itemParts[2])){
					selectedIndex = i;
				}
			}
		}
		if (selectedIndex != -1){
			this.comunica.serverSpinner.setSelection(selectedIndex);
		}
		// The text is saved whichever source it came from, so a later cancel without a valid
		// license can reload it.
		this.comunica.saveServersConfig(stringResult);
		if (this.comunica.checkAutoRun() && flag){
			AppUtils.showWarning("Não foi possível conectar ao servidor, os dados de conexão foram carregados a partir do cache do aplicativo", "Atenção", this.comunica.context);
		}
	}
}
