/*
 * Writes the date chosen in the dialog into the owning FDatePicker's text box as dd/MM/yyyy.
 */
package dranoNia.FullSFA.GerSFA;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.text.SimpleDateFormat;
import java.util.Date;

final class DatePickerDateSetListener implements DatePickerDialog.OnDateSetListener {
	final FDatePicker picker;
	
	DatePickerDateSetListener(FDatePicker owner)
	{
		picker = owner;
	}
	
    // On date set listener for the datepicker.
    @Override
    public final void onDateSet(DatePicker view, int year, int month, int day) {
		// This Date constructor takes years since 1900 and a 0-based month, the same base the
		// dialog passes in.
		picker.textBox.setText((new SimpleDateFormat("dd/MM/yyyy")).format(new Date(year - 1900, month, day)));
    }
}
