/*
 * Saves one agenda entry for the client picked in the form, at the date and time shown on its two
 * buttons. The displayed date is reordered into yyyy-MM-dd. The moment is checked against the
 * current time as text, and the table is searched for an entry with the same client and date. Only
 * when none exists does it take a new id from the table's sequence parameter, insert the row, and
 * call frm_Agenda.afterSave and then refresh. Each rejection ends with a warning or error dialog
 * on the form's context.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.database.DatabaseUtils;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Date;

import dranoNia.FullSFA.GerSFA.AppUtils;
import dranoNia.FullSFA.GerSFA.ErrorDialogs;
import dranoNia.FullSFA.GerSFA.RecordField;
import dranoNia.FullSFA.data.AgendaTable;
import dranoNia.FullSFA.data.AppConfig;

final class AgendaSaveClickListener implements View.OnClickListener {
   final frm_Agenda form;

   AgendaSaveClickListener(frm_Agenda form) {
      this.form = form;
   }

   public final void onClick(View view) {
      if(!this.form.clientList.hasSelection()) {
         AppUtils.showWarning("Selecione o cliente.", "Atenção", this.form.context);
      } else {
         // dd/MM/yyyy -> yyyy-MM-dd
         String date = this.form.dateButton.getText().toString().substring(6, 10) + "-" + this.form.dateButton.getText().toString().substring(3, 5) + "-" + this.form.dateButton.getText().toString().substring(0, 2);
         // Takes characters 0-1 and 3-4 of the time button, so it expects a fixed HH:mm layout;
         // "09:30" becomes "09:30", and a shorter text would throw from substring.
         String time = this.form.timeButton.getText().toString().substring(0, 2) + ":" + this.form.timeButton.getText().toString().substring(3, 5);
         String now = (new SimpleDateFormat("yyyy-MM-dd HH:mm")).format(new Date());
         // Both sides use the zero-padded yyyy-MM-dd HH:mm layout, so comparing the text gives
         // chronological order. Only a strictly earlier moment is rejected: the current minute
         // itself compares equal and is accepted.
         if(now.compareTo(date + " " + time) > 0) {
            ErrorDialogs.showError("Data ou Hora inferior a atual.", "Atenção", this.form.context);
         } else {
            String clientId = this.form.clientList.getSelectedEntry().value.toString();
            boolean alreadyScheduled = true;
            AgendaTable agenda = new AgendaTable();
            // The search matches client and date only, so a second entry at another hour on the
            // same day is still refused. Both values go through sqlEscapeString because they are
            // built into the where text.
            agenda.openWhereMoveFirst("clie_id = " + DatabaseUtils.sqlEscapeString(clientId) + " and data = " + DatabaseUtils.sqlEscapeString(date));
            agenda.releaseCursor();
            if(!agenda.found) {
               alreadyScheduled = false;
               RecordField idField = agenda.idColumn;
               // The next id comes from the parameter named after the table plus "_Seq": a stored
               // "41" becomes "42" and the row id becomes "N42".
               String sequence = AppUtils.intToString(AppUtils.parseIntSafe(AppConfig.parametros.getValor(agenda.tableName + "_Seq")) + 1);
               // The advanced sequence is written back before the insert, so an insert that throws
               // has still used up that number.
               AppConfig.parametros.setValor(agenda.tableName + "_Seq", sequence);
               idField.setValue("N" + sequence);
               agenda.clieIdColumn.setValue(clientId);
               agenda.dataColumn.setValue(date);
               agenda.horaColumn.setValue(time);
               agenda.insertCurrent();
               agenda.releaseCursor();
            }

            // The refresh runs only after a real insert; a duplicate shows the warning and changes
            // nothing.
            if(!alreadyScheduled) {
               frm_Agenda.afterSave(this.form);
               this.form.refresh();
            } else {
               AppUtils.showWarning("Cliente já agendado para esta data.", "Atenção", this.form.context);
            }
         }
      }

   }
}
