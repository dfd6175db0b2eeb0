/*
 * Opens the second phone number typed on the client data form through AppUtils.openUrl, using that
 * form's context, when the attached view is clicked.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;

import dranoNia.FullSFA.GerSFA.AppUtils;

final class CliDadosFone2CallListener
   implements View.OnClickListener
{
   final frm_CliDados form;

   CliDadosFone2CallListener(frm_CliDados dados)
   {
      form = dados;
   }

   @Override
   public final void onClick(View view)
   {
      AppUtils.openUrl(this.form.phone2Box.getTextValue(), this.form.context);
   }
}
