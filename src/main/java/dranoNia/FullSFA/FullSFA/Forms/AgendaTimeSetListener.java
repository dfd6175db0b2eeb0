/*
 * Writes the picked time back to the owner's time button as HH:mm, the layout the time button
 * listener slices.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import dranoNia.FullSFA.GerSFA.AppUtils;

final class AgendaTimeSetListener implements TimePickerDialog.OnTimeSetListener {
	
	final frm_Agenda owner;
	
	AgendaTimeSetListener(frm_Agenda instance) { owner = instance; }
	
	public final void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		// Each part is padded to two characters with '0', so the fixed substring positions in the
		// time button listener stay valid.
		owner.timeButton.setText(AppUtils.fitToLength(AppUtils.intToString(hourOfDay),2, '0') + ":" + AppUtils.fitToLength(AppUtils.intToString(minute), 2, '0'));
	}
}
