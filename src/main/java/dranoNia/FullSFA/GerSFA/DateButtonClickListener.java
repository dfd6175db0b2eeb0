/*
 * Opens a DatePickerDialog for an FDateBtn and passes the chosen date to the button's
 * dateSetListener. The picker starts at the date in the button's dd/MM/yyyy text, or at today when
 * the text is empty or does not parse.
 */
package dranoNia.FullSFA.GerSFA;

import android.app.DatePickerDialog;
import android.view.View;
import android.view.View.OnClickListener;

import java.text.SimpleDateFormat;
import java.util.Date;

final class DateButtonClickListener implements OnClickListener {

	final FDateBtn button;

	DateButtonClickListener(FDateBtn fDateBtn) {
		this.button = fDateBtn;
	}

	@Override
	public final void onClick(View v) {
		// Does nothing in the layout editor preview.
		if (!button.isInEditMode()) {
			
			Date date;
			if (button.getText().equals("")) {
				date = new Date();
			} else {
				try {
					date = (new SimpleDateFormat("dd/MM/yyyy")).parse(button.getText().toString());
				} catch (Exception ex) {
					date = new Date();
				}
			}
			try {
				// Date keeps years since 1900 and zero-based months, and DatePickerDialog takes a
				// full year with a zero-based month, so only the year is adjusted.
				final DatePickerDialog dlg = new DatePickerDialog(
						button.getContext(), button.dateSetListener, 
						date.getYear() + 1900, date.getMonth(),
						date.getDate());
				dlg.setCancelable(false);
				dlg.show();
			} catch (Exception ex) {
			}
		}
	}

}
