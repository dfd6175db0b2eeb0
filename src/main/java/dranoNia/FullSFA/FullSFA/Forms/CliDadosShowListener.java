/*
 * Swaps the form panel for the email panel. A client record marked 'I' must first pass validate,
 * while other records switch at once.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;

final class CliDadosShowListener implements View.OnClickListener
{
  final frm_CliDados form;
  
  CliDadosShowListener(frm_CliDados form)
  {
    this.form = form;
  }
  
  public final void onClick(View view)
  {
    if ((!form.clientData.registrationType.getValue().equals("I")) || (form.validate()))
    {
      form.formPanel.setVisibility(View.INVISIBLE);
      form.emailPanel.setVisibility(View.VISIBLE);
    }
  }
}
