/*
 * On any check change of the box it is attached to, unchecks the SSL box when the TLS box is
 * checked; an unchecked TLS box changes nothing.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.widget.CompoundButton;

final class ParEmailCheckedListener implements CompoundButton.OnCheckedChangeListener
{
    final frm_ParEmail owner;

    ParEmailCheckedListener(frm_ParEmail form)
    {
        owner = form;
    }

    @Override
    public final void onCheckedChanged(CompoundButton checkBox, boolean flag)
    {
        if(owner.tlsCheckBox.isChecked())
            owner.sslCheckBox.setChecked(false);
    }
}
