/*
 * Moves the inbox position back by one and lets showReceived redisplay the message at the new
 * inboxIndex.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;

final class PreviousItemClickListener implements View.OnClickListener
{
    final frm_Mensagens form;

    PreviousItemClickListener(frm_Mensagens mensagens) {
        form = mensagens;
    }

    @Override
    public final void onClick(View view) {
        form.inboxIndex = form.inboxIndex - 1;
        form.showReceived();
    }
}
