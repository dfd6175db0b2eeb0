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
        // server data is stored as "host^port^path"
        form.nameBox.setText(form.serverList.selectedItem().name);
        // The -1 limit keeps trailing empty fields, so "host^port^" gives an empty path. Data with
        // fewer than two "^" throws ArrayIndexOutOfBoundsException.
        form.hostBox.setText(form.serverList.selectedItem().data.toString().split("\\^", -1)[0]);
        form.portBox.setText(form.serverList.selectedItem().data.toString().split("\\^", -1)[1]);
        form.pathBox.setText(form.serverList.selectedItem().data.toString().split("\\^", -1)[2]);
        // The current server's default box is shown checked and disabled, so it cannot be
        // unchecked here.
        form.defaultCheck.setChecked(form.currentServer == form.serverList.selectedIndex());
        if (form.currentServer == form.serverList.selectedIndex()) {
            z = false;
        }
        form.defaultCheck.setEnabled(z);
        form.setContentView(form.serverView);
        form.serverView.setVisibility(0);
        form.mainView.setVisibility(4);
    }
}
