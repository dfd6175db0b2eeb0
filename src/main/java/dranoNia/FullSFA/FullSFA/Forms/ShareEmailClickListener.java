/*
 * Share handler that prepares the same order copy as the SMTP path, a PDF when ExtensaoCopiaPedido
 * is 'pdf' and HTML otherwise or when that fails, and hands it to another app through a send
 * chooser with the form's recipients, subject and body. The form finishes only when the file
 * exists; if it is missing, the click does nothing.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.view.View;

import dranoNia.FullSFA.EspSFA.FormFactory;
import dranoNia.FullSFA.EspSFA.data.PedidoTable;
import dranoNia.FullSFA.FullSFA.core.OrderSync;
import dranoNia.FullSFA.GerSFA.ScreenScale;
import dranoNia.FullSFA.data.AppConfig;
import dranoNia.FullSFA.report.OrderPdfWriter;

import java.io.File;

final class ShareEmailClickListener implements View.OnClickListener
{
    final frm_Email email;
    
    ShareEmailClickListener(frm_Email email)
    {
        this.email = email;
    }
    
    public final void onClick(View v)
    {
        String  fileName;
        boolean attachFilePresent = false;
 
        // Built from the same fields as in the send task, so both handlers produce the same file
        // name for an order.
        fileName = Environment.getExternalStorageDirectory() + "/samplevendor/" + ScreenScale.localeTag + 
                        "/mail/" + AppConfig.repCode.trim() + "_" + email.pedidoNumber + ".html";
        if (AppConfig.configTable.getValor("ExtensaoCopiaPedido").equals("pdf"))
        {
            String pdfFileName = Environment.getExternalStorageDirectory() + "/samplevendor/" + ScreenScale.localeTag +
                "/mail/" + AppConfig.repCode.trim() + "_" + email.pedidoNumber + ".pdf";
            PedidoTable pedidoTaskRef = FormFactory.getPedidoTable();
            boolean[] done = new boolean[] {false};
            // When validate sets done[0], its result decides whether the PDF exists; otherwise
            // OrderPdfWriter generates it.
            boolean success = pedidoTaskRef.validate(done, email.pedId, pdfFileName);

            if (done[0])
            {
                attachFilePresent = success;
            } else
            {
                attachFilePresent = OrderPdfWriter.generatePdf(email.pedId, pdfFileName) ? true : false;
            }
            if (attachFilePresent)
            {
                fileName = pdfFileName;
            }
        }
        if (!attachFilePresent)
        {
            OrderSync.writeOrderReport(email, email.pedId, fileName);
        }
        File attachFile = new File(fileName);
        if (attachFile.exists())
        {
            Intent shareIntent = new Intent("android.intent.action.SEND");
            shareIntent.setType("vnd.android.cursor.dir/email");
            // Recipients go in as an array split on ';', keeping empty parts.
            shareIntent.putExtra("android.intent.extra.EMAIL", email.toTextBox.getTextValue().split(";", -1));
            // From API 29 the file is passed as a content URI from the app's FileProvider
            // authority, the package name plus '.fileprovider', with read permission granted to
            // the receiver; older versions pass a plain file URI.
            if (Build.VERSION.SDK_INT >= 29)
            {
                String authority = email.getPackageName() + ".fileprovider";
                Uri fileUri = FileProvider.getUriForFile(email, authority, attachFile);
                shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                shareIntent.putExtra("android.intent.extra.STREAM", fileUri);
            } else
            {
                shareIntent.putExtra("android.intent.extra.STREAM", Uri.fromFile(attachFile));
            }
            shareIntent.putExtra("android.intent.extra.SUBJECT", email.subjectTextBox.getTextValue());
            shareIntent.putExtra("android.intent.extra.TEXT", email.bodyTextBox.getTextValue());
            // The form closes right after the chooser starts, and the file is not deleted here.
            email.startActivity(Intent.createChooser(shareIntent, "Enviar email..."));
            email.finish();
        }
    }
}
