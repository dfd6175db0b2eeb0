/*
 * After removal is confirmed, deletes the agenda entry keyed by the selected scheduled entry's
 * value, then refreshes and reloads the form.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.content.DialogInterface;

import dranoNia.FullSFA.data.AgendaTable;

final class AgendaRemoveConfirmListener implements DialogInterface.OnClickListener {
	
	final frm_Agenda owner;
	
	AgendaRemoveConfirmListener(frm_Agenda instance) { owner = instance; }
	
	public final void onClick(DialogInterface dialog, int which) {
		AgendaTable agenda = new AgendaTable();
		// Relies on the remove button listener having already checked that a scheduled entry is
		// selected.
		agenda.deleteByKey(owner.scheduledList.getSelectedEntry().value.toString());
		frm_Agenda.refresh(owner);
		owner.reload();
	}
}
