/*
 * Click handler that closes the frm_Email activity through finish(), sending nothing the form
 * holds.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;

final class FinishClickListener implements View.OnClickListener
{
    final frm_Email email;
    
    FinishClickListener(frm_Email email)
    {
        this.email = email;
    }
    
    public final void onClick(View v)
    {
        email.finish();
    }
}
