/*
 * Runs one communication cycle off the UI thread. Each stage is reported by setting
 * LoginSession.pendingMessage and posting an empty message on the form's handler. Stage order:
 * purge old script logs, get the sync manager, validate the user or license, optionally send
 * orders one at a time with a stock check, send data, upload signatures, then check for an app
 * update and launch its installer. After that it calls sendDataOnly with the chosen sync type and
 * marks the form finished. Failures set the message, cancel the progress dialog and return; the
 * last cancel also runs after success or an exception, so the finished and stockError flags carry
 * the outcome.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.content.FileProvider;

import dranoNia.FullSFA.EspSFA.FormFactory;
import dranoNia.FullSFA.EspSFA.data.AppGlobals;
import dranoNia.FullSFA.EspSFA.data.SyncManager;
import dranoNia.FullSFA.FullSFA.core.OrderSync;
import dranoNia.FullSFA.GerSFA.AppDatabase;
import dranoNia.FullSFA.GerSFA.AppUtils;
import dranoNia.FullSFA.GerSFA.CompressedDictionary;
import dranoNia.FullSFA.GerSFA.ScreenScale;
import dranoNia.FullSFA.GerSFA.WebServiceClient;
import dranoNia.FullSFA.data.AplConfig;
import dranoNia.FullSFA.data.AppConfig;
import dranoNia.FullSFA.data.LicenseManager;
import dranoNia.FullSFA.data.LogTable;
import dranoNia.FullSFA.data.LoginSession;
import dranoNia.FullSFA.data.NroComuTable;
import dranoNia.FullSFA.data.Pedido;
import dranoNia.FullSFA.data.SignatureTable;
import dranoNia.FullSFA.data.SyncType;
import dranoNia.FullSFA.frm_MenuLib;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

final class SyncRunnable implements Runnable {
   final SyncClickListener listener;

   SyncRunnable(SyncClickListener listener) {
      this.listener = listener;
   }

   @Override
   public final void run() {
      try {
         LoginSession.pendingMessage = "Aguarde...";
         // The empty message carries no payload, so the text for each stage travels only through
         // the shared pendingMessage field; this set, sleep, post pattern repeats at every stage.
         Thread.sleep(10L);
         this.listener.comunica.handler.sendMessage(this.listener.comunica.handler.obtainMessage());
         LogTable logTable = AppConfig.scriptLog;
         Calendar cal = Calendar.getInstance();
         // Calendar field 6 is DAY_OF_YEAR, so this steps back 15 days. Because the filter uses <=
         // on yyyy-MM-dd strings, which sort in date order, rows dated exactly 15 days ago are
         // deleted too.
         cal.add(6, -15);
         logTable.deleteWhere("data <= '" + new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime()) + "'");
         LoginSession.pendingMessage = "Validando usuário Web Service";
         Thread.sleep(10L);
         this.listener.comunica.handler.sendMessage(this.listener.comunica.handler.obtainMessage());
         SyncManager syncManager = FormFactory.getSyncManager();
         LoginSession.pendingMessage = "Validando usuário Aplicação";
         Thread.sleep(10L);
         this.listener.comunica.handler.sendMessage(this.listener.comunica.handler.obtainMessage());
         LoginSession.loginOk = true;
         this.listener.comunica.comunicaPanel.refresh();
         // When the sync manager is not ready, the loginOk and allowedHour flags choose between a
         // validation error, an hours error, or restoring the credentials that
         // ComunicaCancelListener saved after the release password.
         if (!syncManager.isReady()) {
            if (LoginSession.loginOk) {
               LoginSession.pendingMessage = WebServiceClient.lastError + "Erro ao validar usuário de Aplicação. Tente novamente!";
               Thread.sleep(10L);
               this.listener.comunica.handler.sendMessage(this.listener.comunica.handler.obtainMessage());
               this.listener.comunica.progressDialog.cancel();
               return;
            }

            if (!this.listener.comunica.allowedHour) {
               LoginSession.pendingMessage = "HORÁRIO PROIBIDO PARA COMUNICAÇÃO.";
               Thread.sleep(10L);
               this.listener.comunica.handler.sendMessage(this.listener.comunica.handler.obtainMessage());
               this.listener.comunica.progressDialog.cancel();
               return;
            }

            LoginSession.userName = this.listener.comunica.savedUser;
            LoginSession.password = this.listener.comunica.savedPassword;
            LoginSession.statusText = this.listener.comunica.savedStatus;
         }

         boolean[] licenseChecked = new boolean[]{false};
         this.listener.comunica.comunicaPanel.refresh();
         // The validation path follows configuration. A license URL checks serial, user and key
         // with LicenseManager. Otherwise an empty service URL validates only the user. Otherwise
         // validateLicense runs against the service URL and database, with the user sent as name
         // plus "." plus licenseSuffix when appendSuffix is "S"; for example "rep1" and "01" give
         // "rep1.01".
         String licenseUrl = AppConfig.configTable.getValor("UrlFullLicenca");
         if (!licenseChecked[0]) {
            if (!licenseUrl.equals("")) {
               this.listener.comunica.license = new LicenseManager();
               if (!this.listener.comunica.license.verifyLicense(AppConfig.serialNumber, AppConfig.userName, AppConfig.licenseKey)) {
                  LoginSession.pendingMessage = "ERRO " + this.listener.comunica.license.errorCode + ": " + this.listener.comunica.license.errorMessage;
                  Thread.sleep(10L);
                  this.listener.comunica.handler.sendMessage(this.listener.comunica.handler.obtainMessage());
                  this.listener.comunica.progressDialog.cancel();
                  return;
               }

               // On success, the company key is stored and the serial is replaced with the one the
               // license server returned, so the later update download uses the new serial.
               AppConfig.parametros.setValor("ChaveEmpresa", AppConfig.licenseKey);
               AppConfig.serialNumber = this.listener.comunica.license.serialResponse;
               AppConfig.parametros.setValor("Serial", AppConfig.serialNumber);
            } else if (syncManager.serviceUrl.equals("")) {
               if (!WebServiceClient.validateUser()) {
                  LoginSession.pendingMessage = WebServiceClient.lastError;
                  Thread.sleep(10L);
                  this.listener.comunica.handler.sendMessage(this.listener.comunica.handler.obtainMessage());
                  this.listener.comunica.progressDialog.cancel();
                  return;
               }
            } else if (!AplConfig.appendSuffix.equals("S")) {
               if (!WebServiceClient.validateLicense(syncManager.serviceUrl, syncManager.databaseName, AppConfig.userName, AppConfig.userPassword)) {
                  LoginSession.pendingMessage = WebServiceClient.lastError;
                  Thread.sleep(10L);
                  this.listener.comunica.handler.sendMessage(this.listener.comunica.handler.obtainMessage());
                  this.listener.comunica.progressDialog.cancel();
                  return;
               }
            } else if (!WebServiceClient.validateLicense(syncManager.serviceUrl, syncManager.databaseName, AppConfig.userName + "." + AppConfig.licenseSuffix, AppConfig.userPassword)) {
               LoginSession.pendingMessage = WebServiceClient.lastError;
               Thread.sleep(10L);
               this.listener.comunica.handler.sendMessage(this.listener.comunica.handler.obtainMessage());
               this.listener.comunica.progressDialog.cancel();
               return;
            }
         }

         SyncType syncType;
         // The total radio wins over partial, and when neither is checked the run only sends
         // orders (Pedidos).
         if (this.listener.comunica.totalRadio.isChecked()) {
            syncType = SyncType.Total;
         } else if (this.listener.comunica.partialRadio.isChecked()) {
            syncType = SyncType.Pacial;
         } else {
            syncType = SyncType.Pedidos;
         }

         LoginSession.loginOk = true;
         OrderSync.processCommunications(AppConfig.counter);
         Pedido pedido;
         ArrayList<String> pendingOrders;
         // The second ";" field of stockFlags turns on per-order stock checking. A limit of -1
         // keeps trailing empty fields, so "N;" yields an empty second field, while a value
         // without ";" throws and is reported by the outer catch.
         if (AplConfig.stockFlags.split(";", -1)[1].equals("S")) {
            pedido = new Pedido();
            pendingOrders = pedido.listStockCheckIds();

            for(int index = 0; index < pendingOrders.size(); ++index) {
               LoginSession.postStatusMessage(this.listener.comunica.handler, "Enviando dados PDA -> Servidor...");
               // Each pending order is sent separately before the bulk send; a null reply ends the
               // cycle with the web-service error.
               CompressedDictionary syncerLong = syncManager.sendOrder(this.listener.comunica.handler, (String)pendingOrders.get(index));
               if (syncerLong == null) {
                  LoginSession.postStatusMessage(this.listener.comunica.handler, WebServiceClient.lastError + ". Erro ao enviar dados PDA -> Servidor. Tente novamente!");
                  this.listener.comunica.progressDialog.cancel();
                  return;
               }

               // The counter advances for every order sent, so the apl_nrocomu row removed below
               // uses the new value; for example a counter of 41 becomes 42, and the row deleted
               // is the one for the string form of 42, this order table and this order id.
               ++AppConfig.counter;
               // hasMore() on the reply marks a stock shortage here. The order's communication row
               // is dropped, stockError is set, the order panel is filled from the reply, and no
               // further order or data is sent.
               if (syncerLong.hasMore()) {
                  new NroComuTable();
                  String nroComu = AppUtils.intToString(AppConfig.counter);
                  pedido = new Pedido();
                  String pedidoTable = pedido.tableName;
                  String orderId = (String)pendingOrders.get(index);
                  AppDatabase.database.execSQL("delete from apl_nrocomu where nrocomu = '" + nroComu + "'"
                          + "   and tabela = '" + pedidoTable + "'"
                          + "   and reg_id = '" + orderId + "'");
                  LoginSession.postStatusMessage(this.listener.comunica.handler, "Estoque insuficiente.");
                  this.listener.comunica.stockError = true;
                  this.listener.comunica.fillOrderPanel((String)pendingOrders.get(index), syncerLong);
                  this.listener.comunica.progressDialog.cancel();
                  return;
               }
            }
         }

         LoginSession.pendingMessage = "Enviando dados PDA -> Servidor...";
         Thread.sleep(10L);
         this.listener.comunica.handler.sendMessage(this.listener.comunica.handler.obtainMessage());
         // The bulk send uses the sync type picked from the radios; a false result stops the run
         // before signatures or updates.
         if (!syncManager.sendData(this.listener.comunica.handler, syncType)) {
            LoginSession.pendingMessage = WebServiceClient.lastError + ". Erro ao enviar dados PDA -> Servidor. Tente novamente!";
            Thread.sleep(10L);
            this.listener.comunica.handler.sendMessage(this.listener.comunica.handler.obtainMessage());
            this.listener.comunica.progressDialog.cancel();
            return;
         }

         SignatureTable signatureTable = new SignatureTable();
         signatureTable.upload(this.listener.comunica.handler);
         // Clears the order screen's saved filter, search, route and rep values and flags its
         // details as pending before the update check.
         frm_Pedido.detailsPending = true;
         frm_Pedido.initialFilter = "";
         frm_Pedido.initialSearch = "";
         frm_Pedido.initialRoute = "";
         frm_Pedido.initialRep = "";
         LoginSession.pendingMessage = "Verificando atualização do sistema";
         Thread.sleep(10L);
         this.listener.comunica.handler.sendMessage(this.listener.comunica.handler.obtainMessage());
         boolean[] updateChecked = new boolean[1];
         boolean[] updateDownloaded = new boolean[1];
         updateChecked[0] = false;
         updateDownloaded[0] = false;
         Handler handler = this.listener.comunica.handler;
         // With a license URL, the installed version plus "." plus session is compared with the
         // license version. The comparison is String.compareTo, which is lexicographic, so "1.9.1"
         // counts as newer than "1.10.1" and no update is fetched.
         if (!updateChecked[0])
         {
            if (!licenseUrl.equals(""))
            {
               String prevVersion = AppConfig.appVersion + "." + AppGlobals.currentSession;
               if (prevVersion.compareTo(this.listener.comunica.license.version) < 0)
               {
                  LoginSession.pendingMessage = "Recebendo atualização do sistema (" + this.listener.comunica.license.version + ")";

                  try
                  {
                     Thread.sleep(10L);
                  }
                  catch (InterruptedException e)
                  {
                     e.printStackTrace();
                  }

                  this.listener.comunica.handler.sendMessage(this.listener.comunica.handler.obtainMessage());
                  LicenseManager licenseManager = this.listener.comunica.license;
                  // A failed update download stops the cycle here without setting a new message.
                  if (!LicenseManager.downloadUpdate(AppConfig.serialNumber, AppConfig.userName, AppConfig.licenseKey, this.listener.comunica.license.version, this.listener.comunica.handler))
                  {
                     return;
                  }

                  // The server version is recorded, DtUltReme is cleared and ObriComuni is set to
                  // "S"; only a later successful run resets it to "N".
                  AppConfig.parametros.setValor("VersaoApkServer", this.listener.comunica.license.version);
                  AppConfig.parametros.setValor("DtUltReme", "");
                  AppConfig.parametros.setValor("ObriComuni", "S");
                  Uri apkUri = null;
                  // The APK is expected in the public download folder, named from localeTag and
                  // the server version.
                  File apkFile = new File(Environment.getExternalStorageDirectory() + "/download/" + ScreenScale.localeTag + "_" + this.listener.comunica.license.version + ".apk");
                  if (apkFile.exists())
                  {
                     if (Build.VERSION.SDK_INT >= 29)
                     {
                        Intent installIntent = new Intent("android.intent.action.INSTALL_PACKAGE");
                        apkUri = FileProvider.getUriForFile(frm_MenuLib.appContext, frm_MenuLib.appContext.getPackageName() + ".fileprovider", apkFile);
                        installIntent.setData(apkUri);
                        installIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        frm_MenuLib.appContext.startActivity(installIntent);
                        this.listener.comunica.finish();
                        return;
                     }

                     if (Build.VERSION.SDK_INT >= 24)
                     {
                        apkUri = FileProvider.getUriForFile(frm_MenuLib.appContext, frm_MenuLib.appContext.getPackageName() + ".fileprovider", apkFile);
                     }
                     else
                     {
                        apkUri = Uri.fromFile(apkFile);
                     }

                     Intent viewIntent;
                     viewIntent = new Intent("android.intent.action.VIEW", apkUri);
                     viewIntent.putExtra("android.intent.extra.NOT_UNKNOWN_SOURCE", true);
                     viewIntent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                     viewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                     viewIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                     frm_MenuLib.appContext.startActivity(viewIntent);
                     this.listener.comunica.finish();
                     return;
                  }
               }
            }
            else
            {
               String arquivoRemoto = "atudroid\\versao.inf";
               // Without a license URL, versao.inf is downloaded into the app data folder under
               // the currencySymbol directory, and its first line is read as the server version.
               String arquivoLocal = Environment.getDataDirectory() + "/data/" + ScreenScale.currencySymbol + "/versao.inf";

               if (!WebServiceClient.downloadFile(arquivoLocal, arquivoRemoto))
               {
                  LoginSession.pendingMessage = WebServiceClient.lastError + "Erro Verificando atualização do sistema.";
                  Thread.sleep(10L);
                  this.listener.comunica.handler.sendMessage(this.listener.comunica.handler.obtainMessage());
                  this.listener.comunica.progressDialog.cancel();
                  return;
               }

               File versionFile = new File(Environment.getDataDirectory() + "/data/" + ScreenScale.currencySymbol, "versao.inf");
               BufferedReader reader = null;

               try
               {
                  reader = new BufferedReader(new FileReader(versionFile));
                  String serverVersion = reader.readLine();
                  if (serverVersion != null)
                  {
                     String currentVersion = AppConfig.appVersion + "." + AppGlobals.currentSession;
                     // This is the same lexicographic comparison as the license path; only a newer
                     // server version triggers the APK download and sets updateDownloaded.
                     if (currentVersion.compareTo(serverVersion) < 0)
                     {
                        AppConfig.parametros.setValor("VersaoApkServer", serverVersion);
                        AppConfig.parametros.setValor("DtUltReme", "");
                        AppConfig.parametros.setValor("ObriComuni", "S");
                        LoginSession.pendingMessage = "Recebendo atualização do sistema (" + serverVersion + ")";
                        Thread.sleep(10L);
                        this.listener.comunica.handler.sendMessage(this.listener.comunica.handler.obtainMessage());
                        arquivoRemoto = "atudroid\\" + ScreenScale.localeTag + ".apk";
                        arquivoLocal = Environment.getExternalStorageDirectory() + "/download/" + ScreenScale.localeTag + ".apk";
                        // Here the APK name has no version part, unlike the license path, and the
                        // install step below looks for that same name.
                        if (!WebServiceClient.downloadFile(arquivoLocal, arquivoRemoto))
                        {
                           LoginSession.pendingMessage = WebServiceClient.lastError + "Erro Recebendo atualização do sistema.";
                           Thread.sleep(10L);
                           this.listener.comunica.handler.sendMessage(this.listener.comunica.handler.obtainMessage());
                           this.listener.comunica.progressDialog.cancel();
                           return;
                        }

                        updateDownloaded[0] = true;
                     }
                  }
                  reader.close();
               }
               catch (IOException e)
               {
               }
            }
         }

         // Installs the downloaded APK with the same API-level split as above, except that below
         // API 24 the form itself starts the viewer and also closes the menu activity.
         if (updateDownloaded[0])
         {
            File apkFile = new File(Environment.getExternalStorageDirectory() + "/download/" + ScreenScale.localeTag + ".apk");
            Uri apkUri = null;
            Intent installIntent;
            if (apkFile.exists())
            {
               if (Build.VERSION.SDK_INT >= 29)
               {
                  installIntent = new Intent("android.intent.action.INSTALL_PACKAGE");
                  apkUri = FileProvider.getUriForFile(frm_MenuLib.appContext, frm_MenuLib.appContext.getPackageName() + ".fileprovider", apkFile);
                  installIntent.setData(apkUri);
                  installIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                  frm_MenuLib.appContext.startActivity(installIntent);
               }
               else if (Build.VERSION.SDK_INT >= 24)
               {
                  apkUri = FileProvider.getUriForFile(frm_MenuLib.appContext, frm_MenuLib.appContext.getPackageName() + ".fileprovider", apkFile);
                  installIntent = new Intent("android.intent.action.VIEW", apkUri);
                  installIntent.putExtra("android.intent.extra.NOT_UNKNOWN_SOURCE", true);
                  installIntent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                  installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                  installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                  frm_MenuLib.appContext.startActivity(installIntent);
               }
               else
               {
                  apkUri = Uri.fromFile(apkFile);
                  installIntent = new Intent("android.intent.action.VIEW");
                  installIntent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                  this.listener.comunica.startActivity(installIntent);
                  frm_MenuLib.instance.finish();
               }

               this.listener.comunica.finish();
               return;
            }
         }

         // When the second field of NroDiasReme is "S", the date typed on nfsDateButton is
         // reformatted to yyyy-MM-dd and set as the order filter for the next transfer.
         if (AppConfig.configTable.getValor("NroDiasReme").split(";", -1)[1].equals("S"))
         {
            String filterDate = new SimpleDateFormat("yyyy-MM-dd").format(AppUtils.parseDate(this.listener.comunica.nfsDateButton.getText().toString()));
            dranoNia.FullSFA.data.SyncManager.pedidoFilter = filterDate;
         }

         dranoNia.FullSFA.data.SyncManager.reportsEnabled = this.listener.comunica.reportsCheck.isChecked();
         // The reports checkbox sets a shared flag and the photos checkbox is passed directly;
         // failure shows only the web-service error.
         if (!syncManager.sendDataOnly(this.listener.comunica.handler, syncType, this.listener.comunica.photosCheck.isChecked()))
         {
            LoginSession.pendingMessage = WebServiceClient.lastError;
            Thread.sleep(10L);
            this.listener.comunica.handler.sendMessage(this.listener.comunica.handler.obtainMessage());
            this.listener.comunica.progressDialog.cancel();
            return;
         }

         // Full and partial runs flag the order screen to reload; an orders-only run leaves it
         // alone.
         if (syncType != SyncType.Pedidos)
         {
            frm_Pedido.reloadPending = true;
         }

         LoginSession.pendingMessage = "Comunicação efetuada com sucesso!";
         Thread.sleep(10L);
         this.listener.comunica.handler.sendMessage(this.listener.comunica.handler.obtainMessage());
         // The forced-communication flag is cleared only after every transfer succeeded.
         AppConfig.parametros.setValor("ObriComuni", "N");
         Handler resultHandler = this.listener.comunica.handler;
         syncManager.checkOrder(syncType);
         // This is the only place finished becomes true, so every early return leaves the result
         // reported as a warning.
         this.listener.comunica.finished = true;
      }
      catch (Exception e)
      {
         if (e.getMessage() != null)
         {
            // With no exception message, the last stage text is kept behind an "Erro:" line,
            // showing which stage failed, e.g. "Erro: \nEnviando dados PDA -> Servidor...".
            LoginSession.pendingMessage = e.getMessage();
         }
         else
         {
            LoginSession.pendingMessage = "Erro: \n" + LoginSession.pendingMessage;
         }

         try
         {
            Thread.sleep(10L);
         }
         catch (InterruptedException e2)
         {
         }

         this.listener.comunica.handler.sendMessage(this.listener.comunica.handler.obtainMessage());
      }

      // Reached after success or a caught exception; cancelling the progress dialog is what lets
      // the form react to the outcome.
      this.listener.comunica.progressDialog.cancel();
   }
}
