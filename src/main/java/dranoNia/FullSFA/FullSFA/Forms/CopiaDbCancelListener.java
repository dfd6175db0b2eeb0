/*
 * Reacts when the copy progress dialog is cancelled, which is how the upload task ends in every
 * case, and shows LoginSession.pendingMessage as the result. When form.confirmed is set, the
 * warning label is hidden and a success alert appears. Otherwise the message goes into the label
 * in red and a warning alert appears. Both alerts use the form's progressClickListener.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;

import dranoNia.FullSFA.DrawableResIds;
import dranoNia.FullSFA.GerSFA.AppUtils;
import dranoNia.FullSFA.data.LoginSession;

final class CopiaDbCancelListener implements DialogInterface.OnCancelListener {
   final frm_SuporteCopiaDB form;

   CopiaDbCancelListener(frm_SuporteCopiaDB form) {
      this.form = form;
   }

   public final void onCancel(DialogInterface dialog) {
      if(this.form.confirmed) {
         this.form.warningLabel.setVisibility(View.INVISIBLE);
         AppUtils.showAlertWithListener(LoginSession.pendingMessage, "Sucesso", DrawableResIds.info_ok, this.form.progressClickListener, this.form.context);
      } else {
         this.form.warningLabel.setText(LoginSession.pendingMessage);
         this.form.warningLabel.setTextColor(Color.RED);
         AppUtils.showAlertWithListener(LoginSession.pendingMessage, "Atenção", DrawableResIds.alert, this.form.progressClickListener, this.form.context);
      }

      // Re-enables the form on both branches, so another copy can be started after either result.
      this.form.enabled = true;
   }
}
