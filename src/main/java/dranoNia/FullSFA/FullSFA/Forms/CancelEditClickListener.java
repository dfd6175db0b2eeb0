/*
 * Cancels message composition. It shows the inbox list when the inbox tab is checked and the
 * outbox list otherwise, then restores the tab bar and hides the compose panel.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;

final class CancelEditClickListener implements View.OnClickListener
{
    final frm_Mensagens form;

    CancelEditClickListener(frm_Mensagens mensagens) {
        form = mensagens;
    }

    @Override
    public final void onClick(View view) {
        if(form.inboxTab.isChecked()) {
            form.inboxLayout.setVisibility(View.VISIBLE);
        }
        else {
            form.outboxLayout.setVisibility(View.VISIBLE);
        }

        form.tabLayout.setVisibility(View.VISIBLE);
        form.composeLayout.setVisibility(View.INVISIBLE);
    }
}
