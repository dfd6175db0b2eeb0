/*
 * Opens a date picker that starts on the date shown by the inactive-date button. If that text is
 * empty or does not parse as dd/MM/yyyy, the picker starts on today. The chosen date goes to the
 * form's dateSetListener.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.app.DatePickerDialog;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Date;

final class DatePickerClick implements View.OnClickListener {
	final frm_Pedido form;

	DatePickerClick(frm_Pedido o) {
		this.form = o;
	}

	@Override
	public final void onClick(View v) {
		Date exp;
		if (form.inactiveDateButton.getText().toString().equals("")) {
			exp = new Date();
		} else {
			try {
				SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
				exp = sdf.parse(form.inactiveDateButton.getText().toString());
			} catch (Exception e) {
				exp = new Date();
			}
		}
		// Date.getYear counts from 1900, so 1900 is added back. getMonth is zero-based, which is
		// what the dialog expects.
		DatePickerDialog dp = new DatePickerDialog(frm_Pedido.context,
				form.dateSetListener, exp.getYear() + 1900, exp.getMonth(),
				exp.getDate());
		dp.show();
	}
}
