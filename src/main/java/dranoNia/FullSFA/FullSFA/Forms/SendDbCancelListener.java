/*
 * When the send dialog is cancelled, reports success or failure according to
 * form.connection.valid, adds connection.errorMessage on failure, and then re-enables the form.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.content.DialogInterface;

import dranoNia.FullSFA.GerSFA.AppUtils;

final class SendDbCancelListener implements DialogInterface.OnCancelListener {
   final frm_SuporteCopiaDB form;

   SendDbCancelListener(frm_SuporteCopiaDB form) {
      this.form = form;
   }

   public final void onCancel(DialogInterface dialog) {
      if(this.form.connection.valid) {
         AppUtils.showWarning("Base de dados enviada com sucesso!", "Atenção", this.form.context);
      } else {
         AppUtils.showWarning("Não foi possível enviar a base de dados! " + this.form.connection.errorMessage, "Atenção", this.form.context);
      }

      this.form.enabled = true;
   }
}
