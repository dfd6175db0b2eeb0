/*
 * Handles a back click on the messages form by passing the owning form to the static
 * showSelectedTab.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;

final class MessagesBackClickListener implements View.OnClickListener
{
    final frm_Mensagens form;

    MessagesBackClickListener(frm_Mensagens mensagens) {
        form = mensagens;
    }

    @Override
    public final void onClick(View view) {
        frm_Mensagens.showSelectedTab(form);
    }
}
