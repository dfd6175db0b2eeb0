/*
 * Opens the first phone number typed on the client data form through AppUtils.openUrl, using that
 * form's context, when the attached view is clicked.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.view.View;

import dranoNia.FullSFA.GerSFA.AppUtils;

final class CliDadosFone1CallListener
   implements View.OnClickListener
{
   final frm_CliDados form;

   CliDadosFone1CallListener(frm_CliDados dados)
   {
      form = dados;
   }

   @Override
   public final void onClick(View view)
   {
      AppUtils.openUrl(this.form.phone1Box.getTextValue(), this.form.context);
   }
}
