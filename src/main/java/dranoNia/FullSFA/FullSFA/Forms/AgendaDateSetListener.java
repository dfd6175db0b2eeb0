/*
 * Writes the date picked in the dialog back to the owner's date button as dd/MM/yyyy, then
 * refreshes and reloads the agenda form for that day.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

final class AgendaDateSetListener implements DatePickerDialog.OnDateSetListener {
	
	final frm_Agenda owner;
	
	AgendaDateSetListener(frm_Agenda instance) { owner = instance; }
	
	public final void onDateSet(DatePicker picker, int year, int month, int dayOfMonth) {
		DateFormat dsf = new SimpleDateFormat("dd/MM/yyyy");
		// The Date constructor takes the year offset from 1900 and a zero-based month, matching
		// the values the picker returns.
		owner.dateButton.setText(dsf.format(new Date(year - 1900, month, dayOfMonth)));
		frm_Agenda.refresh(owner);
		owner.reload();
	}

}
