/*
 * Writes the date picked in a DatePickerDialog onto frm_Comunica's nfsDateButton in dd/MM/yyyy
 * form.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.text.SimpleDateFormat;
import java.util.Date;

final class CommDateSetListener implements DatePickerDialog.OnDateSetListener {
	final frm_Comunica comunica;

	CommDateSetListener(frm_Comunica comunica){
		this.comunica = comunica;
	}

	@Override
	public final void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth){
		// The Date constructor takes years since 1900 and a zero-based month, which is why 1900 is
		// subtracted and monthOfYear passes unchanged.
		this.comunica.nfsDateButton.setText(new SimpleDateFormat("dd/MM/yyyy").format(new Date(year - 1900, monthOfYear, dayOfMonth)));
	}
}
