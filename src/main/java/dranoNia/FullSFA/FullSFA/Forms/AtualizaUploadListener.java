/*
 * Promotes the selected package to current on the server. The existing '<tag>.apk' is renamed to
 * carry the current version and the chosen file takes its name. Then versao.inf is rewritten and
 * uploaded, and the list is reloaded.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.os.Environment;
import android.view.View;

import dranoNia.FullSFA.GerSFA.AppUtils;
import dranoNia.FullSFA.GerSFA.ModalDialogHelper;
import dranoNia.FullSFA.GerSFA.ScreenScale;
import dranoNia.FullSFA.GerSFA.TextRow;
import dranoNia.FullSFA.GerSFA.WebServiceClient;

import java.io.BufferedWriter;
import java.io.FileWriter;

final class AtualizaUploadListener
        implements android.view.View.OnClickListener {
    final frm_Atualiza owner;

    AtualizaUploadListener(frm_Atualiza owner) {
		this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
		if (owner.versionList.listAdapter.selectedPosition < 0) {
			AppUtils.showWarning("Selecione a versão que deseja atualizar no servidor.", "Atenção", owner.context);
			return;
		}
		try {
			boolean has_succeed;
			String filename = ((TextRow) owner.versionList.sortableItems.get(owner.versionList.listAdapter.selectedPosition)).tag.toString();
			String[] parts = filename.split("\\_");
			// For '<tag>_2.1.apk' this yields '2.1'; a name without '_' throws, and the catch
			// reports it.
			String version = parts[1].substring(0, parts[1].indexOf(".apk"));
			// With current version 2.0 the live file becomes '<tag>_2.0.apk', so it stays on the
			// server beside the promoted one.
			WebServiceClient.renameFile("atudroid\\" + ScreenScale.localeTag + ".apk", "atudroid\\" + ScreenScale.localeTag + "_" + owner.currentVersion + ".apk");
			WebServiceClient.renameFile("atudroid\\" + filename, "atudroid\\" + ScreenScale.localeTag + ".apk");
			// This is the same local file the load step reads the current version from.
			String versao = Environment.getDataDirectory() + "/data/" + ScreenScale.currencySymbol + "/versao.inf";
			BufferedWriter buf = new BufferedWriter(new FileWriter(versao));
			try {
				buf.write(version);
			} finally {
				buf.close();
			}
		
			has_succeed = WebServiceClient.uploadFile(versao, "atudroid\\versao.inf");
			if (!has_succeed) {
				AppUtils.showWarning("Não foi possível atualizar o versao.inf", "Atenção", owner.context);
				return;
			}
			ModalDialogHelper message_box = new ModalDialogHelper();
			message_box.showMessage("Versão atualizada com sucesso!", "Atenção", owner.context);
	        // Reloads so the list reflects the new current version.
	        owner.startUpdate();
		} catch (Exception _ex) {
			AppUtils.showWarning("Não foi possível atualizar o servidor.", "Atenção", owner.context);
		}
    }
}
