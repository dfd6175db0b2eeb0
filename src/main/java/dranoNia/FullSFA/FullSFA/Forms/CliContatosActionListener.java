/*
 * Forwards every click to the contacts form's validateAndReturn, which decides what follows.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;

final class CliContatosActionListener implements View.OnClickListener
{
  final frm_CliContatos form;
  
  CliContatosActionListener(frm_CliContatos form)
  {
    this.form = form;
  }
  
  public final void onClick(View view)
  {
    form.validateAndReturn();
  }
}
