/*
 * Whenever the watched button changes and SSL is checked, TLS is set to unchecked, so this path
 * never leaves both boxes checked.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.widget.CompoundButton;

final class TlsCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    final frm_ParEmail emailForm;
    TlsCheckChangeListener(frm_ParEmail form) { emailForm = form; }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (emailForm.sslCheckBox.isChecked())
            emailForm.tlsCheckBox.setChecked(false);
    }
}
