/*
 * Opens a date picker seeded from the NFS date button's text, read as dd/MM/yyyy. If the text is
 * empty or fails to parse, today's date is used. The picked date goes to form.dateSetListener.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.app.DatePickerDialog;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Date;

final class ComunicaDatePickerClickListener implements View.OnClickListener {
    final frm_Comunica form;

    ComunicaDatePickerClickListener(frm_Comunica comunica) {
        form = comunica;
    }

    @Override
    public final void onClick(View view) {
        Date date;
        if (form.nfsDateButton.getText().toString().equals("")) {
            date = new Date();
        } else {
            try {
                date = new SimpleDateFormat("dd/MM/yyyy").parse(form.nfsDateButton.getText().toString());
            } catch (Exception e) {
                date = new Date();
            }
        }
        // Date.getYear counts years from 1900, so 1900 is added back. getMonth is already
        // zero-based, which is the month form DatePickerDialog expects.
        new DatePickerDialog(form.context, form.dateSetListener, date.getYear()+1900, date.getMonth(), date.getDate()).show();
    }
}
