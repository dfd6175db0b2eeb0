/*
 * Moves the history position back by one and lets showHistory redisplay the message at the new
 * sentIndex.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;

final class PreviousPositionClickListener implements View.OnClickListener
{
    final frm_Mensagens form;

    PreviousPositionClickListener(frm_Mensagens mensagens) {
        form = mensagens;
    }

    @Override
    public final void onClick(View view) {
        form.sentIndex = form.sentIndex - 1;
        form.showHistory();
    }
}
