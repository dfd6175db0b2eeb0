/*
 * Saves the message being composed into sentTable. It stops with a warning if NroComuTable finds a
 * TabelasGeral record or if no recipient is selected. Otherwise it fills in the recipient, the
 * current time, the text and the history flag. An empty id means a new message, which takes the
 * next number from a per-table sequence parameter and is inserted; any other id updates the loaded
 * row. Finally it closes the compose panel, shows the current tab's list and clears the id.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;

import dranoNia.FullSFA.GerSFA.AppUtils;
import dranoNia.FullSFA.GerSFA.NamedValue;
import dranoNia.FullSFA.GerSFA.RecordField;
import dranoNia.FullSFA.data.AppConfig;
import dranoNia.FullSFA.data.MessageSentTable;
import dranoNia.FullSFA.data.NroComuTable;

import java.util.Date;

final class SaveMessageClickListener implements View.OnClickListener
{
    final frm_Mensagens form;

    SaveMessageClickListener(frm_Mensagens mensagens) {
        form = mensagens;
    }

    @Override
    public final void onClick(View view) {
        if(new NroComuTable().exists("TabelasGeral", "")) {
            AppUtils.showWarning("Ação proibida.Efetue o processo de comunicação!", "Atenção", form.context);
            return;
        }

        if(!form.composeRecipientCombo.hasSelection()) {
            AppUtils.showWarning("Selecione o Destinatário.", "Atenção", form.context);
            return;
        }

        form.sentTable.senderRecipientId.setValue(((NamedValue) form.composeRecipientCombo.getSelectedItem()).value.toString());
        form.sentTable.dateTime.setValue(new Date());
        form.sentTable.message.setValue(form.composeMessageText.getTextValue());
        boolean receivedMode = true;
        MessageSentTable table = form.sentTable;
        table.history.setValue(form.saveSentCheck.isChecked() ? "S" : "N");
        if(form.sentTable.id.getValue().equals("")) {
            RecordField idField = form.sentTable.id;
            table = form.sentTable;
            // The sequence is kept in parameter "<tableName>_Seq". For a stored 41, the new id is
            // "N42", and 42 is saved before the insert.
            String sequence = AppUtils.intToString(AppUtils.parseIntSafe(AppConfig.parametros.getValor(table.tableName + "_Seq")) + 1);
            AppConfig.parametros.setValor(table.tableName + "_Seq", sequence);
            idField.setValue("N" + sequence);
            form.sentTable.insertCurrent();
            form.sentTable.openAllMoveFirst();
            // After the insert, outboxIndex is set to the row count, so the outbox moves to its
            // last row.
            form.outboxIndex = form.sentTable.cursor.getCount();
            form.sentTable.releaseCursor();
            form.showSent();
        }
        else {
            form.sentTable.updateCurrent();
            form.showSent();
        }

        form.composeLayout.setVisibility(View.INVISIBLE);
        form.tabLayout.setVisibility(View.VISIBLE);
        if(form.inboxTab.isChecked()) {
        }
        else {
            receivedMode = false;
        }

        if(receivedMode) {
            form.inboxLayout.setVisibility(View.VISIBLE);
        }
        else {
            form.outboxLayout.setVisibility(View.VISIBLE);
        }

        // Clearing the id makes the next save from a fresh compose insert rather than update.
        form.sentTable.id.setValue("");
    }
}
