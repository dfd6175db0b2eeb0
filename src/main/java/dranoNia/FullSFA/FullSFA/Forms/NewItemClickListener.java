/*
 * Starts a reply to the inbox message shown. It preselects that message's sender as recipient,
 * clears the text, shows the compose panel and hides the inbox.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;

import dranoNia.FullSFA.data.MessageReceivedTable;

final class NewItemClickListener implements View.OnClickListener
{
    final frm_Mensagens form;

    NewItemClickListener(frm_Mensagens mensagens) {
        form = mensagens;
    }

    @Override
    public final void onClick(View view) {
        MessageReceivedTable table = new MessageReceivedTable();
        table.openOrderBy("datahora");
        table.cursor.moveToPosition(form.inboxIndex - 1);
        dranoNia.FullSFA.GerSFA.AppUtils.selectComboItem(form.composeRecipientCombo, table.senderRecipientId.readColumn());
        table.releaseCursor();
        form.composeMessageText.setText("");
        form.composeLayout.setVisibility(View.VISIBLE);
        form.tabLayout.setVisibility(View.INVISIBLE);
        form.inboxLayout.setVisibility(View.INVISIBLE);
        // An empty id makes the save listener insert a new outgoing message rather than update
        // one.
        form.sentTable.id.setValue("");
        form.saveSentCheck.setChecked(true);
    }
}
