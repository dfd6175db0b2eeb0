/*
 * After the delete is confirmed, removes every agenda row whose data column matches the date on
 * the owner's date button, then refreshes and reloads the form.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.content.DialogInterface;

import dranoNia.FullSFA.GerSFA.AppDatabase;
import dranoNia.FullSFA.data.AgendaTable;

final class AgendaDeleteConfirmListener implements DialogInterface.OnClickListener  {
	
	final frm_Agenda owner;
	
	AgendaDeleteConfirmListener(frm_Agenda instance) { owner = instance; }
	
	public final void onClick(DialogInterface arg0, int arg1) {
		// dd/MM/yyyy -> yyyy-MM-dd
		String data = owner.dateButton.getText().toString().substring(6, 10) + "-" + 
				 	  owner.dateButton.getText().toString().substring(3, 5) + "-" + 
				 	  owner.dateButton.getText().toString().substring(0, 2);
		AgendaTable agenda = new AgendaTable();
		// The button text must be exactly dd/MM/yyyy: characters 6-9 give the year, 3-4 the month
		// and 0-1 the day. The date is bound as a parameter, and the AgendaTable instance only
		// supplies the table name.
		AppDatabase.database.delete(agenda.tableName, "data = ?", new String[] { data });
		frm_Agenda.refresh(owner);
		owner.reload();
	}
}
