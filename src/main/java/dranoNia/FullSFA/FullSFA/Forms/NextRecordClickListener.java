/*
 * Advances the outbox position by one and lets showSent redisplay the message at the new
 * outboxIndex.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;

final class NextRecordClickListener implements View.OnClickListener
{
    final frm_Mensagens form;

    NextRecordClickListener(frm_Mensagens mensagens) {
        form = mensagens;
    }

    @Override
    public final void onClick(View view) {
        form.outboxIndex = form.outboxIndex + 1;
        form.showSent();
    }
}
