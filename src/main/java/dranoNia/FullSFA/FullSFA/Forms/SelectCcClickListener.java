/*
 * Click handler that points email.extraTextBox at the Cc field, so the append and set recipient
 * handlers write into Cc, then opens the list.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;

final class SelectCcClickListener implements View.OnClickListener
{
    final frm_Email email;
    
    SelectCcClickListener(frm_Email email)
    {
        this.email = email;
    }
    
    public final void onClick(View v)
    {
        email.extraTextBox = email.ccTextBox;
        email.loadRecipients();
    }
}
