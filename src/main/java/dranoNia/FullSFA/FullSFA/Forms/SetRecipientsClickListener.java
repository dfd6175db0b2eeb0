/*
 * Click handler that replaces the text of the field email.extraTextBox points at with the
 * ';'-joined values of the entries selected in email.attachListBox, then returns to mainLayout.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;

import dranoNia.FullSFA.GerSFA.NamedFlagValue;

final class SetRecipientsClickListener implements View.OnClickListener
{
    final frm_Email email;
    
    SetRecipientsClickListener(frm_Email email)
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
        // Old text is dropped: selecting 'b' and 'c' sets 'b;c', and selecting nothing empties the
        // field.
        email.extraTextBox.setText(newRecipients);
        email.attachPanel.setVisibility(View.INVISIBLE);
        email.mainLayout.setVisibility(View.VISIBLE);
        email.setContentView(email.mainLayout);
    }
}
