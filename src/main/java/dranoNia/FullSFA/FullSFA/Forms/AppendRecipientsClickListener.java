/*
 * Click handler that joins the values of every selected NamedFlagValue in email.attachListBox with
 * ';' and adds them to whichever field email.extraTextBox points at, as set by the To and Cc
 * select handlers, then hides attachPanel and shows mainLayout again.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;

import dranoNia.FullSFA.GerSFA.NamedFlagValue;

final class AppendRecipientsClickListener implements View.OnClickListener
{
    final frm_Email email;
    
    AppendRecipientsClickListener(frm_Email email)
    {
        this.email = email;
    }
    
    public final void onClick(View v)
    {
        String newRecipients = "";

        for (int i = 0; i < email.attachListBox.adapter.getCount(); i++)
        {
            if (((NamedFlagValue)email.attachListBox.adapter.getItem(i)).selected)
            {
                if (newRecipients.equals(""))
                    newRecipients += ((NamedFlagValue)email.attachListBox.adapter.getItem(i)).value.toString();
                else
                    newRecipients += ";" +
                                    ((NamedFlagValue)email.attachListBox.adapter.getItem(i)).value.toString();
            }
        }
        // Existing text is kept and gains ';' plus the new list, e.g. 'a' with 'b' and 'c'
        // selected gives 'a;b;c'; with nothing selected, non-empty text gets a trailing ';'.
        if (email.extraTextBox.getTextValue().equals(""))
            email.extraTextBox.setText(newRecipients);
        else
            email.extraTextBox.setText(
                        email.extraTextBox.getTextValue() + ";" + newRecipients);
        email.attachPanel.setVisibility(View.INVISIBLE);
        email.mainLayout.setVisibility(View.VISIBLE);
        email.setContentView(email.mainLayout);
    }
}
