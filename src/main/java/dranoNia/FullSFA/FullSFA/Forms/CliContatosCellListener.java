/*
 * Passes the text of celularBox, with the form's context, to AppUtils.openUrl when the button is
 * clicked.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;

import dranoNia.FullSFA.GerSFA.AppUtils;

final class CliContatosCellListener implements View.OnClickListener
{
  final frm_CliContatos form;
  
  CliContatosCellListener(frm_CliContatos form)
  {
    this.form = form;
  }
  
  public final void onClick(View view)
  {
    AppUtils.openUrl(form.celularBox.getTextValue(), form.context);
  }
}
