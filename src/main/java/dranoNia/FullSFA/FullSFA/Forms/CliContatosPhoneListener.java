/*
 * Passes the text of foneBox, with the form's context, to AppUtils.openUrl when the button is
 * clicked.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;

import dranoNia.FullSFA.GerSFA.AppUtils;

final class CliContatosPhoneListener implements View.OnClickListener
{
  final frm_CliContatos form;
  
  CliContatosPhoneListener(frm_CliContatos form)
  {
    this.form = form;
  }
  
  public final void onClick(View view)
  {
    AppUtils.openUrl(form.foneBox.getTextValue(), form.context);
  }
}
