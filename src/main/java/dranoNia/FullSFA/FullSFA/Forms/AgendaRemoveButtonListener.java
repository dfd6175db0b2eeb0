/*
 * Guards removal of a scheduled client: with no row selected in the scheduled list it shows a
 * warning and stops. Otherwise it asks for confirmation, passing the owner's remove-confirm
 * listener with "Sim".
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;

import dranoNia.FullSFA.GerSFA.AppUtils;

final class AgendaRemoveButtonListener implements View.OnClickListener {
	
	final frm_Agenda owner;
	
	AgendaRemoveButtonListener(frm_Agenda instance) { owner = instance; }
	
	public final void onClick(View v) {
		if(!owner.scheduledList.hasSelection()) {
			AppUtils.showWarning("Selecione o cliente agendado.", "Atenção", owner.activity);
			return;
		}
		AppUtils.showConfirm("Confirma a exclusão?", "Atenção" , "Sim", owner.removeConfirmListener, "Não", owner.activity);
	}
}
