/*
 * Switches from the client data view to the contacts view. The frm_CliContatos view is created and
 * added to the shared root layout on the first click only, and later clicks reuse it.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;

final class CliDadosContatosListener implements View.OnClickListener
{
  final frm_CliDados form;
  
  CliDadosContatosListener(frm_CliDados form)
  {
    this.form = form;
  }
  
  public final void onClick(View view)
  {
    if (frm_CliForms.contatosView == null)
    {
      frm_CliForms.contatosView = new frm_CliContatos(form.context);
      frm_CliForms.rootLayout.addView(frm_CliForms.contatosView);
    }
    frm_CliForms.dadosView.setVisibility(View.INVISIBLE);
    frm_CliForms.contatosView.loadContacts(form.clientData, false);
  }
}
