package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;

import dranoNia.FullSFA.GerSFA.AppUtils;
import dranoNia.FullSFA.GerSFA.ComboItem;
import dranoNia.FullSFA.GerSFA.RecordField;
import dranoNia.FullSFA.data.AppConfig;
import dranoNia.FullSFA.data.MessageSentTable;
import dranoNia.FullSFA.data.NroComuTable;

import java.util.Date;

/**
 * Saves the message being edited as a new or an updated sent record.
 */
final class SaveMessageClickListener implements View.OnClickListener
{
    final frm_Mensagens form;

    SaveMessageClickListener(frm_Mensagens mensagens) {
        form = mensagens;
    }

    @Override
    public final void onClick(View view) {
        // Saving is refused while a TabelasGeral record exists in NroComuTable.
        if(new NroComuTable().exists("TabelasGeral", "")) {
            AppUtils.showWarning("Ação proibida.Efetue o processo de comunicação!", "Atenção", form.context);
            return;
        }

        // A recipient must be selected.
        if(!form.recipientSpinner.hasSelection()) {
            AppUtils.showWarning("Selecione o Destinatário.", "Atenção", form.context);
            return;
        }

        form.sentTable.senderRecipientId.setValue(((ComboItem) form.recipientSpinner.getSelectedItem()).value.toString());
        form.sentTable.dateTime.setValue(new Date());
        form.sentTable.message.setValue(form.messageEdit.getTextValue());
        boolean receivedMode = true;
        MessageSentTable table = form.sentTable;
        table.history.setValue(form.historyCheck.isChecked() ? "S" : "N");
        // An empty id means a new record.
        if(form.sentTable.id.getValue().equals("")) {
            RecordField idField = form.sentTable.id;
            table = form.sentTable;
            // The sequence is stored before the insert. For example, a stored 41 becomes 42 and
            // the id becomes "N42".
            String sequence = AppUtils.intToString(AppUtils.parseIntSafe(AppConfig.parametros.getValor(table.tableName + "_Seq")) + 1);
            AppConfig.parametros.setValor(table.tableName + "_Seq", sequence);
            idField.setValue("N" + sequence);
            form.sentTable.insertCurrent();
            form.sentTable.openAllMoveFirst();
            // Points sentPosition at the last row of the reopened table.
            form.sentPosition = form.sentTable.cursor.getCount();
            form.sentTable.releaseCursor();
            form.showSent();
        }
        else {
            form.sentTable.updateCurrent();
            form.showSent();
        }

        form.editPanel.setVisibility(4);
        form.listPanel.setVisibility(0);
        // The panel shown again follows the receivedOption radio button.
        if(form.receivedOption.isChecked()) {
        }
        else {
            receivedMode = false;
        }

        if(receivedMode) {
            form.receivedPanel.setVisibility(0);
        }
        else {
            form.sentPanel.setVisibility(0);
        }

        // The id is cleared so the next save inserts unless a record is loaded.
        form.sentTable.id.setValue("");
    }
}
