/*
 * Deletes the history message currently shown. It opens all history rows, reads the id at the
 * 1-based sentIndex and releases the cursor. It then deletes by that key and redraws the history
 * view.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;

import dranoNia.FullSFA.data.MessageHistoryTable;

final class DeleteMessageClickListener implements View.OnClickListener
{
    final frm_Mensagens form;

    DeleteMessageClickListener(frm_Mensagens mensagens) {
        form = mensagens;
    }

    @Override
    public final void onClick(View view) {
        MessageHistoryTable table = new MessageHistoryTable();
        table.openAll();
        table.cursor.moveToPosition(form.sentIndex - 1);
        String id = table.id.readColumn();
        table.releaseCursor();
        table.deleteByKey(id);
        form.showHistory();
    }
}
