/*
 * Opens the selected outbox message for editing. It loads the row at outboxIndex into sentTable's
 * field values, fills the compose controls from them, and swaps the outbox for the compose panel.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;

final class MessageSelectClickListener implements View.OnClickListener
{
    final frm_Mensagens form;

    MessageSelectClickListener(frm_Mensagens mensagens) {
        form = mensagens;
    }

    @Override
    public final void onClick(View view) {
        form.sentTable.openAll();
        // outboxIndex counts from 1, hence the minus one.
        form.sentTable.cursor.moveToPosition(form.outboxIndex - 1);
        // Each column is copied into its field value before the cursor is released; the non-empty
        // id makes the save listener update this row instead of inserting a new one.
        form.sentTable.id.setValue(form.sentTable.id.readColumn());
        form.sentTable.dateTime.setValue(form.sentTable.dateTime.readDateTime());
        form.sentTable.senderRecipientId.setValue(form.sentTable.senderRecipientId.readColumn());
        form.sentTable.message.setValue(form.sentTable.message.readColumn());
        form.sentTable.history.setValue(form.sentTable.history.readColumn());
        form.sentTable.releaseCursor();
        dranoNia.FullSFA.GerSFA.AppUtils.selectComboItem(form.composeRecipientCombo, form.sentTable.senderRecipientId.getValue());
        form.composeMessageText.setText(form.sentTable.message.getValue());
        // The keep-history box is checked only when the stored history flag is "S".
        form.saveSentCheck.setChecked(form.sentTable.history.getValue().equals("S"));
        form.composeLayout.setVisibility(View.VISIBLE);
        form.tabLayout.setVisibility(View.INVISIBLE);
        form.outboxLayout.setVisibility(View.INVISIBLE);
    }
}
