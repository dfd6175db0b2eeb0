/*
 * Opens the edit panel for the chosen server entry. With no selection it shows an error and stops.
 * Otherwise it fills the name, address, user and password boxes from the entry and sets the main
 * checkbox, then swaps the servers panel for the edit panel.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;

import dranoNia.FullSFA.GerSFA.ErrorDialogs;

final class ComunicaServerSelectClickListener implements View.OnClickListener {
    final frm_Comunica form;

    ComunicaServerSelectClickListener(frm_Comunica comunica) {
        form = comunica;
    }

    @Override
    public final void onClick(View view) {
        boolean z = true;
        if (!form.serverList.hasSelection()) {
            ErrorDialogs.showError("Selecione o servidor que deseja remover!", "Atenção", form);
            return;
        }
        // server data is stored as "url^user^password"
        form.nameBox.setText(form.serverList.getSelectedEntry().label);
        // The -1 limit keeps trailing empty fields, so "url^user^" gives an empty password. Data with
        // fewer than two "^" throws ArrayIndexOutOfBoundsException.
        form.addressBox.setText(form.serverList.getSelectedEntry().value.toString().split("\\^", -1)[0]);
        form.userBox.setText(form.serverList.getSelectedEntry().value.toString().split("\\^", -1)[1]);
        form.passwordBox.setText(form.serverList.getSelectedEntry().value.toString().split("\\^", -1)[2]);
        // The main checkbox is checked when this entry's position equals selectedServer, the
        // server recorded as current.
        form.mainCheck.setChecked(form.selectedServer == form.serverList.getSelectedPosition());
        if (form.selectedServer == form.serverList.getSelectedPosition()) {
            z = false;
        }
        // When the entry is already the current server, z is false and the checkbox is disabled
        // while checked, so it cannot be unchecked here.
        form.mainCheck.setEnabled(z);
        // setContentView switches the shown layout to the edit panel before the visibility flags
        // are set.
        form.setContentView(form.editPanel);
        form.editPanel.setVisibility(View.VISIBLE);
        form.serversPanel.setVisibility(View.INVISIBLE);
    }
}
