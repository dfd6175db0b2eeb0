/*
 * Deletes one sent message by opening every row of the sent-message table and reading the id at
 * the screen's outbox index. It then releases the cursor, deletes rows with that id and redraws
 * the list through showSent.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;

import dranoNia.FullSFA.data.MessageSentTable;

final class MessageDeleteClickListener
    implements android.view.View.OnClickListener
{

    MessageDeleteClickListener(frm_Mensagens frm_mensagens)
    {
        super();
        screen = frm_mensagens;
    }

    @Override
    public final void onClick(View view)
    {
        MessageSentTable system = new MessageSentTable();
        system.openAll();
        // Cursor positions start at zero, so outboxIndex is taken as one-based here.
        system.cursor.moveToPosition(screen.outboxIndex - 1);
        String s = system.id.readColumn();
        system.releaseCursor();
        system.deleteWhere((new StringBuilder("id = '")).append(s).append("'").toString());
        screen.showSent();
    }

    final frm_Mensagens screen;
}
