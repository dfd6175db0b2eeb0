/*
 * Background job that writes a copy of the order as an attachment and mails it over SMTP using the
 * fields of frm_Email. It tries a PDF first when ExtensaoCopiaPedido is 'pdf', and otherwise, or
 * when that fails, writes an HTML report. The outcome goes back through shared fields: busyFlag on
 * success, pendingText with the error text, and cancelling progressDialog so its cancel listener
 * reports the result.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.os.Environment;

import dranoNia.FullSFA.EspSFA.FormFactory;
import dranoNia.FullSFA.EspSFA.data.PedidoTable;
import dranoNia.FullSFA.FullSFA.core.OrderSync;
import dranoNia.FullSFA.GerSFA.MailSender;
import dranoNia.FullSFA.GerSFA.ScreenScale;
import dranoNia.FullSFA.data.AppConfig;
import dranoNia.FullSFA.report.OrderPdfWriter;

import java.io.File;

final class SendEmailTask implements Runnable
{
    final SendEmailClickListener sender;
    
    SendEmailTask(SendEmailClickListener sender)
    {
        this.sender = sender;
    }
    
    public final void run()
    {
        String  fileName;
        boolean attachFilePresent;

        // E.g. repCode ' 12 ' and pedidoNumber 345 give .../mail/12_345.html under the external
        // storage directory.
        fileName = Environment.getExternalStorageDirectory() + "/samplevendor/" + ScreenScale.localeTag + 
                        "/mail/" + AppConfig.repCode.trim() + "_" + sender.email.pedidoNumber + ".html";
        attachFilePresent = false;
        if (AppConfig.configTable.getValor("ExtensaoCopiaPedido").equals("pdf"))
        {
            String pdfFileName = Environment.getExternalStorageDirectory() + "/samplevendor/" + ScreenScale.localeTag + 
                "/mail/" + AppConfig.repCode.trim() + "_" + sender.email.pedidoNumber + ".pdf";
            PedidoTable pedidoTaskRef = FormFactory.getPedidoTable();
            boolean[] done = new boolean[] {false};
            // done is an out-parameter: when validate sets done[0], its return value decides
            // whether the PDF exists; otherwise OrderPdfWriter builds it.
            boolean success = pedidoTaskRef.validate(done, sender.email.pedId, pdfFileName);

            if (done[0])
            {
                attachFilePresent = success;
            } else
            {
                attachFilePresent = OrderPdfWriter.generatePdf(sender.email.pedId, pdfFileName) ? true : false;
            }
            if (attachFilePresent)
            {
                fileName = pdfFileName;
            }
        }
        // A failed or skipped PDF falls back to the HTML file name set above.
        if (!attachFilePresent)
        {
            OrderSync.writeOrderReport(sender.email, sender.email.pedId, fileName);
        }

        MailSender mail = new MailSender(AppConfig.parametros.getValor("SMTP_Usuario"), AppConfig.parametros.getValor("SMTP_Senha"));
        // The limit -1 keeps empty parts: 'host:587' gives host and port 587, 'host' sets no port,
        // and 'host:' sets an empty port.
        String[] smtpParts = AppConfig.parametros.getValor("SMTP_Servidor").split(":", -1);

        mail.setSmtpHost(smtpParts[0]);
        // Recipients are split on ';' the same way, so 'a;b' yields two addresses.
        mail.setRecipients(sender.email.toTextBox.getTextValue().split(";", -1));
        if (!sender.email.ccTextBox.getTextValue().equals(""))
        {
            mail.setCcRecipients(sender.email.ccTextBox.getTextValue().split(";", -1));
        }
        mail.setFromAddress(AppConfig.parametros.getValor("SMTP_De"));
        mail.setSubject(sender.email.subjectTextBox.getTextValue());
        mail.setBody(sender.email.bodyTextBox.getTextValue());
        mail.setAuthRequired(AppConfig.parametros.getValor("SMTP_ReqAut").equals("S"));
        mail.setUseSsl(AppConfig.parametros.getValor("SMTP_SSL").equals("S"));
        mail.setUseStartTls(AppConfig.parametros.getValor("SMTP_TLS").equals("S"));
        if (smtpParts.length > 1)
        {
            mail.setSmtpPort(smtpParts[1]);
        }
        try
        {
            // Cleared before each attempt so only this attempt's error can be reported.
            sender.email.pendingText = "";
            mail.addAttachment(fileName);
            if (mail.send())
            {
                sender.email.busyFlag = true;
            }
            else
            {
                sender.email.pendingText = mail.lastError;
            }
            // The attachment is deleted after a send attempt, whether it succeeded or not.
            new File(fileName).delete();
            sender.email.progressDialog.cancel();
        }
        catch (Exception e)
        {
            sender.email.pendingText = e.toString();
            sender.email.progressDialog.cancel();
        }
    }
}
