/*
 * Runs off the UI thread and sends a backup of the local database to the server. First it
 * validates the user with the web service, then it zips the backup file, uploads the zip in
 * chunks, and asks the server to unpack it and delete the temporary file. Progress is reported by
 * writing the shared LoginSession.pendingMessage and posting an empty message to
 * form.updateHandler. Every path through run ends by cancelling form.progressDialog. Only the
 * fully successful path sets form.confirmed to true, which the cancel listener then reads to
 * choose between success and warning.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.os.Environment;

import dranoNia.FullSFA.EspSFA.FormFactory;
import dranoNia.FullSFA.EspSFA.data.SyncManager;
import dranoNia.FullSFA.GerSFA.AppDatabase;
import dranoNia.FullSFA.GerSFA.ScreenScale;
import dranoNia.FullSFA.GerSFA.WebServiceClient;
import dranoNia.FullSFA.data.AplConfig;
import dranoNia.FullSFA.data.AppConfig;
import dranoNia.FullSFA.data.LoginSession;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class DatabaseUploadTask implements Runnable {
   final PasswordCheckClickListener listener;

   DatabaseUploadTask(PasswordCheckClickListener listener) {
      this.listener = listener;
   }

   public final void run() {
      try {
         LoginSession.pendingMessage = "Validando usu\u00e1rio Web Service";
         Thread.sleep(10L);
         this.listener.form.updateHandler.sendMessage(this.listener.form.updateHandler.obtainMessage());
         final SyncManager syncManager = FormFactory.getSyncManager();
         // never set here, so the web service validation always runs
         boolean[] skipValidation = {false};
         this.listener.form.serverCombo.getSelectedValue();
         if(!skipValidation[0]) {
            boolean valid;
            // An empty serviceUrl selects the plain user check. Otherwise the license is checked
            // against the sync manager's URL and database.
            if(syncManager.serviceUrl.equals("")) {
               valid = WebServiceClient.validateUser();
            } else {
               String user = AppConfig.userName;
               // In mode "S" the user sent is userName + "." + suffix.
               if(AplConfig.appendSuffix.equals("S")) {
                  // For example, userName "ana" with suffix "x" is sent as "ana.x".
                  user = user + "." + AppConfig.licenseSuffix;
               }

               valid = WebServiceClient.validateLicense(syncManager.serviceUrl, syncManager.databaseName, user, AppConfig.licenseKey);
            }

            // On a failed check, the service's lastError becomes the message and the dialog is
            // cancelled before anything is zipped or sent.
            if(!valid) {
               LoginSession.pendingMessage = WebServiceClient.lastError;
               Thread.sleep(10L);
               this.listener.form.updateHandler.sendMessage(this.listener.form.updateHandler.obtainMessage());
               this.listener.form.progressDialog.cancel();
               return;
            }
         }
         sendCopy();
      } catch (Exception e) {
         // An exception's own message is shown when it has one. Otherwise the last progress text
         // is prefixed with "Erro:", so the user still sees which step was running.
         LoginSession.pendingMessage = e.getMessage() != null ? e.getMessage() : "Erro: \n" + LoginSession.pendingMessage;
         this.listener.form.updateHandler.sendMessage(this.listener.form.updateHandler.obtainMessage());
         this.listener.form.progressDialog.cancel();
      }
   }

   /** The copy itself, behind the validation of run(): backup zipped, sent in chunks, unpacked by the server. */
   final void sendCopy() {
      try {

         LoginSession.pendingMessage = "Compactando BD...";
         Thread.sleep(10L);
         this.listener.form.updateHandler.sendMessage(this.listener.form.updateHandler.obtainMessage());
         // Runs before the zip step, which reads FullSFA_db_bkp.db from the same external-storage
         // folder.
         AppDatabase.backupDatabase();
         byte[] buffer = new byte[1024];
         String zipPath = Environment.getExternalStorageDirectory() + "/fullsoft/" + ScreenScale.localeTag + "/FullSFA_db_bkp.zip";
         ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(zipPath));
         // One timestamp is shared by the zip entry name and the remote file name, so both carry
         // the same moment.
         String timestamp = (new SimpleDateFormat("yyyyMMddHHmmss")).format(new Date());
         FileInputStream input = null;
         // The finally block closes the input and the zip even when copying throws; the exception
         // then reaches the outer catch.
         try {
            input = new FileInputStream(Environment.getExternalStorageDirectory() + "/fullsoft/" + ScreenScale.localeTag + "/FullSFA_db_bkp" + ".db");
            zip.putNextEntry(new ZipEntry(AppConfig.userName + "." + timestamp + ".FullSFA_bkp" + ".db"));

            int read;
            while((read = input.read(buffer)) > 0) {
               zip.write(buffer, 0, read);
            }

            zip.closeEntry();
         } finally {
            if(input != null) {
               input.close();
            }
            zip.close();
         }
         // The size is read only after zip.close, so it counts the finished archive; it becomes
         // the upload target.
         long length = (new File(zipPath)).length();
         long sent = 0L;

         String remoteName = AppConfig.userName + "." + timestamp + ".FullSFA_db_bkp" + ".zip";
         // Each call uploads from offset sent and returns the bytes taken, or -1 on error. If the
         // service took 1024 bytes per call, a 2500-byte zip would be sent at offsets 0, 1024 and
         // 2048, and the loop would end with sent at 2500.
         while(sent < length) {
            LoginSession.pendingMessage = "Enviando C\u00f3pia do BD...(" + sent + ")";
            Thread.sleep(10L);
            this.listener.form.updateHandler.sendMessage(this.listener.form.updateHandler.obtainMessage());
            long chunk = WebServiceClient.uploadFileChunk(zipPath, remoteName, sent);
            if(chunk != -1L) {
               sent += chunk;
            } else {
               // A failed chunk stops the upload at the current offset, and the message shows how
               // far it got.
               LoginSession.pendingMessage = WebServiceClient.lastError + "Enviando C\u00f3pia do BD...(" + sent + ")";
               Thread.sleep(10L);
               this.listener.form.updateHandler.sendMessage(this.listener.form.updateHandler.obtainMessage());
               this.listener.form.progressDialog.cancel();
               return;
            }
         }

         LoginSession.pendingMessage = "Enviado (" + sent + "). Descompactando tmp...";
         Thread.sleep(10L);
         this.listener.form.updateHandler.sendMessage(this.listener.form.updateHandler.obtainMessage());
         if(WebServiceClient.deCompressTmpFile("atudroid\\", remoteName)) {
            LoginSession.pendingMessage = "removendo tmp";
            Thread.sleep(10L);
            this.listener.form.updateHandler.sendMessage(this.listener.form.updateHandler.obtainMessage());
            // A failed remote delete stops here, before the local zip is removed and before
            // confirmed is set.
            if(!WebServiceClient.deleteTmpFile(remoteName)) {
               LoginSession.pendingMessage = WebServiceClient.lastError + "Removendo tmp";
               Thread.sleep(10L);
               this.listener.form.updateHandler.sendMessage(this.listener.form.updateHandler.obtainMessage());
               this.listener.form.progressDialog.cancel();
               return;
            }

            (new File(zipPath)).delete();
            LoginSession.pendingMessage = "Envio concluido com sucesso!";
            Thread.sleep(10L);
            this.listener.form.updateHandler.sendMessage(this.listener.form.updateHandler.obtainMessage());
            // This is the only place confirmed is set; the cancel and click listeners read it
            // after the dialog closes.
            this.listener.form.confirmed = true;
         } else {
            LoginSession.pendingMessage = WebServiceClient.lastError + "Enviando C\u00f3pia do BD...";
            Thread.sleep(10L);
            this.listener.form.updateHandler.sendMessage(this.listener.form.updateHandler.obtainMessage());
            this.listener.form.progressDialog.cancel();
            return;
         }
      } catch (Exception e) {
         // A thrown exception leaves confirmed unchanged and falls through to the final cancel
         // below.
         if(e.getMessage() != null) {
            LoginSession.pendingMessage = e.getMessage();
         } else {
            LoginSession.pendingMessage = "Erro: \n" + LoginSession.pendingMessage;
         }

         try {
            Thread.sleep(10L);
         } catch (InterruptedException ignored) {
         }

         this.listener.form.updateHandler.sendMessage(this.listener.form.updateHandler.obtainMessage());
      }

      // Reached after success and after the catch. The early returns cancel the dialog themselves,
      // so each path cancels it once.
      this.listener.form.progressDialog.cancel();
   }
}
