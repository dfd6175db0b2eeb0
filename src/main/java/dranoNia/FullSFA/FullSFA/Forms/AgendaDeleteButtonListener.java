/*
 * Asks for confirmation before deleting the agenda day, passing the owner's delete-confirm
 * listener with the "Sim" button.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;

import dranoNia.FullSFA.GerSFA.AppUtils;

final class AgendaDeleteButtonListener implements View.OnClickListener {
	
	final frm_Agenda owner;
	
	AgendaDeleteButtonListener(frm_Agenda instance) { owner = instance; }
	
	public final void onClick(View v) {
		AppUtils.showConfirm("Confirma a exclusão?", "Atenção" , "Sim", owner.deleteConfirmListener, "Não", owner.activity);
	}
}
