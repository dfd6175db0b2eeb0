/*
 * Opens a 24-hour time picker seeded from the owner's time button. The text must read HH:mm: the
 * hour comes from characters 0-1 and the minutes from 3-4.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.app.TimePickerDialog;
import android.view.View;

import dranoNia.FullSFA.GerSFA.AppUtils;

final class AgendaTimeButtonListener implements View.OnClickListener {
	
	final frm_Agenda owner;
	
	AgendaTimeButtonListener(frm_Agenda instance) { owner = instance; }
	
	public final void onClick(android.view.View arg0) {
		new TimePickerDialog(owner.activity, owner.timeSetListener, AppUtils.parseIntSafe(owner.timeButton.getText().toString().substring(0, 2)), AppUtils.parseIntSafe(owner.timeButton.getText().toString().substring(3, 5)), true).show();
	}
}
