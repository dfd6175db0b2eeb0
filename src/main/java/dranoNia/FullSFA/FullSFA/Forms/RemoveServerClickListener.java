/*
 * Removes the server selected in the list after the user confirms. It keeps selectedServer, the
 * index of the main server, pointing at the same entry, or resets it when that entry is the one
 * removed.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;

import dranoNia.FullSFA.GerSFA.ErrorDialogs;
import dranoNia.FullSFA.GerSFA.ModalDialogHelper;

final class RemoveServerClickListener implements View.OnClickListener {
    final frm_Comunica comunica;

    RemoveServerClickListener(frm_Comunica comunica) {
        this.comunica = comunica;
    }

    @Override
    public final void onClick(View view) {
        if (!comunica.serverList.hasSelection()) {
            ErrorDialogs.showError("Selecione o servidor que deseja remover!", "Atenção", comunica);
        } else if ((new ModalDialogHelper()).showConfirm("Confirma a exclusão?", "Atenção", "Sim", "Não", comunica)) {
            // Removing the main server promotes the first remaining entry, or clears the main
            // server and sets -1 when the list becomes empty.
            if (comunica.selectedServer == comunica.serverList.getSelectedPosition()) {
                comunica.serverList.removeItemAt(comunica.serverList.getSelectedPosition());
                if (comunica.serverList.getAdapter().getCount() > 0) {
                    comunica.selectedServer = 0;
                    comunica.mainServerValue.setText(comunica.serverList.getItemAt(0).label);
                } else {
                    comunica.mainServerValue.setText("");
                    comunica.selectedServer = -1;
                }
            } else {
                int position = comunica.serverList.getSelectedPosition();
                comunica.serverList.removeItemAt(position);
                // Removing an entry above the main server shifts it up by one; for example main at
                // 3 and removal at 1 leaves main at 2, while removal at 5 leaves it at 3.
                if (position < comunica.selectedServer) {
                    comunica.selectedServer--;
                }
            }
        }
    }
}
