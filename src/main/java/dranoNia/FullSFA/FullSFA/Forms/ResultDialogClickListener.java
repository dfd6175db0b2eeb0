/*
 * Handles the button on the communication result dialog, and only acts when the sync finished.
 * With company filtering on and the send radio unchecked, it prepares the menu screen's company
 * selector and login panel. Otherwise it asks the menu to start through startDelayed. The
 * communication form is closed on every finished run.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.content.DialogInterface;
import android.view.View;

import dranoNia.FullSFA.data.AppConfig;
import dranoNia.FullSFA.data.AplConfig;
import dranoNia.FullSFA.data.Company;
import dranoNia.FullSFA.frm_MenuLib;

final class ResultDialogClickListener implements DialogInterface.OnClickListener {
    final frm_Comunica comunica;

    ResultDialogClickListener(frm_Comunica comunica) {
        this.comunica = comunica;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (comunica.finished) {
            if (AplConfig.filterByCompany) {
                // After a receiving run, the company combo is refilled from listCompanies and
                // preselected with the stored Empresa parameter, and the options menu is cleared
                // so only the login panel is offered.
                if (!comunica.sendRadio.isChecked()) {
                    frm_MenuLib.empLabel.setVisibility(View.VISIBLE);
                    frm_MenuLib.empCombo.setVisibility(View.VISIBLE);
                    frm_MenuLib.empCombo.setAdapter((new Company()).listCompanies(comunica));
                    frm_MenuLib.empCombo.selectByValue(AppConfig.parametros.getValor("Empresa"));
                    frm_MenuLib.loginPanel.setVisibility(View.VISIBLE);
                    frm_MenuLib.optionsMenu.clear();
                } else {
                    frm_MenuLib.startDelayed();
                }
            } else {
                frm_MenuLib.startDelayed();
            }

            comunica.finish();
        }
    }
}
