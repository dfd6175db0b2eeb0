/*
 * Shows a Sim/Não confirmation for deleting an address. form.confirmDialogListener is passed as
 * the handler for "Sim".
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;

import dranoNia.FullSFA.GerSFA.AppUtils;

final class EnderecoDeleteClickListener implements View.OnClickListener {
    final frm_CliEnderecos form;

    EnderecoDeleteClickListener(frm_CliEnderecos enderecos) {
        form = enderecos;
    }

    @Override
    public final void onClick(View view) {
        AppUtils.showConfirm("Confirma a exclus\u00e3o", "Aten\u00e7\u00e3o", "Sim", form.confirmDialogListener, "N\u00e3o", form.context);
    }
}
