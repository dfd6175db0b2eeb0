/*
 * Advances the inbox position by one and lets showReceived redisplay the message at the new
 * inboxIndex.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;

final class NextItemClickListener implements View.OnClickListener
{
    final frm_Mensagens form;

    NextItemClickListener(frm_Mensagens mensagens) {
        form = mensagens;
    }

    @Override
    public final void onClick(View view) {
        form.inboxIndex++;
        form.showReceived();
    }
}
