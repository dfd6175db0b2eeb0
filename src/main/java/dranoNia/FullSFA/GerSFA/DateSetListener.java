/*
 * Takes the date chosen in a picker dialog and writes it as "dd/MM/yyyy" text on the holder's
 * button. It forwards the date to the button's own listener only when that text actually changes.
 */
package dranoNia.FullSFA.GerSFA;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.text.SimpleDateFormat;
import java.util.Date;

final class DateSetListener implements DatePickerDialog.OnDateSetListener {
	final DatePickerHolder dateField;

	DateSetListener(DatePickerHolder holder) {
		dateField = holder;
	}

	@Override
	public final void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
		// The Date constructor takes the year as an offset from 1900 and a zero-based month, and
		// the picker already reports monthOfYear as zero-based.
		String newDate = sdf.format(new Date(year - 1900, monthOfYear,
				dayOfMonth));
		// Picking the date already shown changes nothing and reaches no listener.
		if (!newDate.equals(dateField.button.getText().toString())) {
			dateField.button.setText(newDate);
			if (dateField.button.dateSetListener != null) {
				dateField.button.dateSetListener.onDateSet(view, year,
						monthOfYear, dayOfMonth);
			}
		}
	}
}
