package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;

/**
 * Cancels editing and restores the list panel that matches the receivedOption radio button.
 */
final class CancelEditClickListener implements View.OnClickListener
{
    final frm_Mensagens form;

    CancelEditClickListener(frm_Mensagens mensagens) {
        form = mensagens;
    }

    @Override
    public final void onClick(View view) {
        if(form.inboxTab.isChecked()) {
            form.inboxLayout.setVisibility(0);
        }
        else {
            form.outboxLayout.setVisibility(0);
        }

        form.tabLayout.setVisibility(0);
        form.composeLayout.setVisibility(4);
    }
}
