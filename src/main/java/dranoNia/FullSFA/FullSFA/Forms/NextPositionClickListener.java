/*
 * Advances the history position by one and lets showHistory redisplay the message at the new
 * sentIndex.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;

final class NextPositionClickListener implements View.OnClickListener
{
    final frm_Mensagens form;

    NextPositionClickListener(frm_Mensagens mensagens) {
        form = mensagens;
    }

    @Override
    public final void onClick(View view) {
        form.sentIndex++;
        form.showHistory();
    }
}
