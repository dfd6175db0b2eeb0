/*
 * Opens a date picker for the agenda form, seeded from the date on the owner's date button, and
 * hands the picked date to the owner's date-set listener.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.app.DatePickerDialog;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Date;

final class AgendaDateButtonListener implements View.OnClickListener {
	
	final frm_Agenda owner;
	
	AgendaDateButtonListener(frm_Agenda instance) { owner = instance; }
	
	public final void onClick(android.view.View arg0) {
		Date dte;
		// An empty button text and an unparsable one both fall back to today's date.
		if(owner.dateButton.getText().toString().equals("")) dte = new Date();
		else {
			try {
				SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
				dte = sdf.parse(owner.dateButton.getText().toString());
			} catch(Exception e) { dte = new Date(); }
		}
		// Date.getYear counts years from 1900, so 1900 is added back; getMonth is already
		// zero-based, as the picker expects.
		new DatePickerDialog(owner.activity, owner.dateSetListener, dte.getYear() + 1900, dte.getMonth(), dte.getDate()).show();
	}
}
