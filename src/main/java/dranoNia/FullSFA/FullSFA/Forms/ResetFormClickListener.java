/*
 * Clears the selection and every edit box and switches to the edit panel, so a new server can be
 * entered.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;

final class ResetFormClickListener implements View.OnClickListener {
    final frm_Comunica comunica;

    ResetFormClickListener(frm_Comunica comunica) {
        this.comunica = comunica;
    }

    @Override
    public final void onClick(View view) {
        comunica.serverList.setSelectedPosition(-1);
        comunica.nameBox.setText("");
        comunica.addressBox.setText("");
        comunica.userBox.setText("");
        comunica.passwordBox.setText("");
        // With no servers yet, the new entry is forced to be the main one: the box is ticked and
        // locked, and it becomes editable only once at least one server exists.
        comunica.mainCheck.setChecked(comunica.serverList.getAdapter().getCount() == 0);
        comunica.mainCheck.setEnabled(comunica.serverList.getAdapter().getCount() != 0);
        comunica.setContentView(comunica.editPanel);
        comunica.editPanel.setVisibility(View.VISIBLE);
        comunica.serversPanel.setVisibility(View.INVISIBLE);
    }
}
