/*
 * Cancel listener for the send progress dialog that reports the result from frm_Email's shared
 * fields. busyFlag true means the mail went out: it shows a success message, closes the form and,
 * when finishPedidoFlag is set, starts frm_Comunica with 'auto' set to 'S'. Otherwise it builds an
 * alert that includes pendingText and restyles its text and OK button to the screen's text scale.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import dranoNia.FullSFA.DrawableResIds;
import dranoNia.FullSFA.GerSFA.BitmapScaler;
import dranoNia.FullSFA.GerSFA.CrashReporter;
import dranoNia.FullSFA.GerSFA.FButton;
import dranoNia.FullSFA.GerSFA.ModalDialogHelper;
import dranoNia.FullSFA.GerSFA.ScreenScale;

final class SendResultCancelListener implements DialogInterface.OnCancelListener
{
    final frm_Email email;
    
    SendResultCancelListener(frm_Email email)
    {
        this.email = email;
    }
    
    public final void onCancel(DialogInterface dialog)
    {
        if (email.busyFlag)
        {
            new ModalDialogHelper().showIconMessage("Email enviado com sucesso.", "Sucesso", DrawableResIds.info_ok, email);
            email.finish();
            if (email.finishPedidoFlag)
            {
                Intent intent = new Intent(email, frm_Comunica.class);
                intent.putExtra("auto", "S");
                email.startActivity(intent);
            }
        } else
        {
            // pendingText is appended with no separator, so an error message follows the sentence
            // directly.
            String message = "Não foi possível enviar o Email." + email.pendingText;
            int alertIconId = DrawableResIds.alert;
            Context context = email;

            if (context != null)
            {
                try
                {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle("Atenção");
                    builder.setIcon(BitmapScaler.loadScaledDrawable(context, alertIconId, 40));
                    builder.setNeutralButton("OK", null);
                    builder.setMessage(message);
                    // Styling is applied after show(), once the dialog's standard message and
                    // button views exist.
                    AlertDialog alert = builder.show();
                    if (alert != null)
                    {
                        // The message text is 16 dip and the neutral OK button (button3) 18 dip,
                        // each times ScreenScale.textScale; a scale of 1.5 gives 24 and 27.
                        View messageView = alert.findViewById(android.R.id.message);
                        if (messageView != null)
                        {
                            ((TextView)messageView).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f * ScreenScale.textScale);
                        }
                        View buttonView = alert.findViewById(android.R.id.button3);
                        if (buttonView != null)
                        {
                            ((Button)buttonView).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18.0f * ScreenScale.textScale);
                            ((Button)buttonView).setBackgroundResource(DrawableResIds.drwbutton);
                            ((Button)buttonView).setMinimumHeight(FButton.getButtonHeight());
                        }
                    }
                } catch (Exception e)
                {
                    // Any failure while building or styling the alert goes to CrashReporter
                    // instead of propagating.
                    CrashReporter.report(e, false, false);
                }
            }
        }
    }
}
