/*
 * Deletes the inbox message currently shown. It reopens received messages ordered by datahora and
 * moves to the row for inboxIndex. It then queues a script line marking that id with "D", deletes
 * the row and redraws the inbox.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;

import dranoNia.FullSFA.data.MessageReceivedTable;
import dranoNia.FullSFA.data.ScriptTable;

final class DeleteItemClickListener implements View.OnClickListener
{
    final frm_Mensagens form;

    DeleteItemClickListener(frm_Mensagens mensagens) {
        form = mensagens;
    }

    @Override
    public final void onClick(View view) {
        MessageReceivedTable table = new MessageReceivedTable();
        table.openOrderBy("datahora");
        // inboxIndex counts from 1, so index 3 is cursor row 2.
        table.cursor.moveToPosition(form.inboxIndex - 1);
        ScriptTable script = new ScriptTable();
        String id = table.id.readColumn();
        script.line.setValue(MessageReceivedTable.markReadQuery("D", table.id.readColumn()));
        script.insertCurrent();
        table.releaseCursor();
        // Single quotes in the id are doubled so it stays one SQL string literal.
        table.deleteWhere("id = \'" + String.valueOf(id).replace("'", "''") + "\'");
        form.showReceived();
    }
}
