/*
 * Opens a Sim/Não confirmation dialog before a contact is deleted, giving the form's
 * confirmDialogListener as the Sim handler.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;

import dranoNia.FullSFA.GerSFA.AppUtils;

final class CliContatosDeleteListener implements View.OnClickListener
{
  final frm_CliContatos form;
  
  CliContatosDeleteListener(frm_CliContatos form)
  {
    this.form = form;
  }
  
  public final void onClick(View view)
  {
    AppUtils.showConfirm("Confirma a exclusão", "Atenção", "Sim", form.confirmDialogListener, "Não", form.context);
  }
}
