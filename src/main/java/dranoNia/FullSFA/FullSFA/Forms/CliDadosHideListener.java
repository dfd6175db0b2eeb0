/*
 * Returns from the email panel to the form panel of frm_CliDados by swapping their visibility.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;

final class CliDadosHideListener implements View.OnClickListener
{
  final frm_CliDados form;
  
  CliDadosHideListener(frm_CliDados form)
  {
    this.form = form;
  }
  
  public final void onClick(View view)
  {
    form.formPanel.setVisibility(View.VISIBLE);
    form.emailPanel.setVisibility(View.INVISIBLE);
  }
}
