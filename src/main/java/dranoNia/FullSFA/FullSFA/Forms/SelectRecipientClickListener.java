/*
 * Click handler that points email.extraTextBox at the To field, so the append and set recipient
 * handlers write into To, then opens the list.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;

final class SelectRecipientClickListener implements View.OnClickListener
{
    final frm_Email email;
    
    SelectRecipientClickListener(frm_Email email)
    {
        this.email = email;
    }
    
    public final void onClick(View v)
    {
        email.extraTextBox = email.toTextBox;
        email.loadRecipients();
    }
}
