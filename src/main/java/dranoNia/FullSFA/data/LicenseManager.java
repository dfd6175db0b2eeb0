/*
 * Talks to the license server. fetchCommAddress and sendDatabaseBackup show a non-cancelable
 * progress dialog and hand the work to CommAddressTask or BackupUploadTask on a new thread. Those
 * tasks write their results into this object's fields and cancel the dialog, so callers read
 * valid, commAddress or errorMessage from the cancel listener. downloadUpdate and verifyLicense
 * run synchronously on the calling thread. downloadUpdate saves an APK and reports progress
 * through LoginSession.pendingMessage and a Handler; verifyLicense fills serialResponse, version
 * and the error fields.
 */
package dranoNia.FullSFA.data;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import dranoNia.FullSFA.GerSFA.AppUtils;
import dranoNia.FullSFA.GerSFA.DeviceIdentity;
import dranoNia.FullSFA.GerSFA.ScreenScale;
import dranoNia.FullSFA.frm_MenuLib;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance can run both asynchronous calls, and they share progressDialog and the result
 * fields.
 */
public final class LicenseManager {
    public String commAddress = "", serialResponse = "", version = "", errorMessage = "", errorCode = "";
    /**
     * Created lazily with the context of the first call that needs it, then reused by later calls.
     * The background tasks close it by calling cancel().
     */
    ProgressDialog progressDialog;
    public boolean valid;

    Context context;
    public String login = "", serial = "", licenseKey = "";

    /**
     * Returns right away. The result arrives in commAddress, valid and errorMessage when the
     * dialog's cancel listener fires.
     */
    public final void fetchCommAddress(final String key, final DialogInterface.OnCancelListener cancelListener,
                                       final Context context) {
        this.context = context;
        if (progressDialog == null)
            progressDialog = new ProgressDialog(this.context);
        licenseKey = key;
        // Because the user cannot cancel the dialog, only the task's cancel() call ends it and
        // invokes the listener.
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Verificando informações - aguarde");
        progressDialog.setOnCancelListener(cancelListener);
        progressDialog.show();
        final Thread thread = new Thread(new CommAddressTask(this));
        thread.start();
    }


    /**
     * Sets valid to false first, so an upload with no Sucesso field, or one that fails, reads as
     * false when the listener runs.
     */
    public final void sendDatabaseBackup(final String serial, final String login,
                                         final String key, final DialogInterface.OnCancelListener cancelListener, final Context context) {
        valid = false;
        this.context = context;
        if (progressDialog == null)
            progressDialog = new ProgressDialog(this.context);
        licenseKey = key;
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Enviando a base de dados, aguarde.");
        progressDialog.setOnCancelListener(cancelListener);
        progressDialog.show();
        final Thread thread = new Thread(new BackupUploadTask(this, serial, login, key));
        thread.start();
    }


    /**
     * Blocks until the download ends. It returns true once the body has been saved and false on
     * any I/O or JSON error, and in that case pendingMessage holds a failure text.
     */
    public static boolean downloadUpdate(final String serial, final String login,
                                         final String key, final String versao, final Handler handler) {
        try {
            final String serverURL = AppConfig.configTable.getValor("UrlFullLicenca") + "/Integracao/retornarArquivo";
            final JSONObject jsonObject = new JSONObject();
            jsonObject.put("serial", serial);
            jsonObject.put("codigoAparelho", DeviceIdentity.
                    getDeviceId2(frm_MenuLib.appContext).replace("'", "''"));
            jsonObject.put("login", login);
            jsonObject.put("IdPlataforma", 1);
            jsonObject.put("chave", key);
            final String jsonString = jsonObject.toString();

            final URL url = new URL(serverURL);
            final HttpURLConnection httpConn = (HttpURLConnection)
                    url.openConnection();
            httpConn.setDoOutput(true);
            // 3 × 60 × 1000 = 180000 ms, a three-minute connect timeout.
            int connTimeout = 3 * 60 * 1000;
            httpConn.setConnectTimeout(connTimeout);
            httpConn.setRequestProperty("Content-Type", "application/json");
            httpConn.setRequestProperty("Accept", "application/json");
            httpConn.setRequestMethod("POST");
            httpConn.connect();
            OutputStream os = httpConn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(
                    new OutputStreamWriter(os, "UTF-8"));
            writer.write(jsonString);

            writer.close();
            os.close();


            // This holds the Content-Length of the response, not a status code; it is -1 when the
            // length is unknown.
            final int responseCode = httpConn.getContentLength();
            final InputStream inputStream = httpConn.getInputStream();
            try {
            final byte[] buffer = new byte[4096];

            // The target path is <external storage>/download/<localeTag>_<versao>.apk. The
            // directory is created if needed, and any older file at that path is deleted first.
            String fileName = android.os.Environment.getExternalStorageDirectory() +
                    "/download/" + ScreenScale.localeTag + "_" + versao + ".apk";

            final File file = new File(fileName);
            final File dir = new File(file.getParent());
            if (!dir.exists()) {
                dir.mkdirs();
            }
            if (file.exists()) {
                file.delete();
            }


            int bytesRead = -1;
            // opens an output stream to save into file
            final OutputStream outputStream = new FileOutputStream(file);
            try {
            int read = 0;
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, bytesRead);
                // Progress is reported only when the server sent a length. With -1, the file is
                // still written but no text or messages are produced.
                if (responseCode != -1) {
                    // The running total is shown in KB with pattern 0.00. For example, after two
                    // 4096-byte reads, read is 8192 and 8192 / 1024 gives 8.
                    read += bytesRead;
                    LoginSession.pendingMessage
                            = "Recebendo Nova Versão do sistema(" + versao + "): \n\n "
                            + AppUtils.formatDouble((double) read / 1024, "0.00")
                            + " Kb transferidos";

                    try {
                        // Sleeps 10 ms per chunk before it notifies the handler.
                        Thread.sleep(10);
                    } catch (final InterruptedException e) {
                        e.printStackTrace();
                    }
                    // The message carries no data; the receiver is expected to read
                    // LoginSession.pendingMessage.
                    final Message message = handler.obtainMessage();
                    handler.sendMessage(message);
                }
            }

            } finally {
                outputStream.close();
            }
            } finally {
                // Runs whether or not the copy succeeds, and the inner finally has already closed
                // the output file.
                httpConn.disconnect();
                inputStream.close();
            }

        } catch (final IOException | JSONException ex) {
            LoginSession.pendingMessage = "Não foi possível carregar a versão!";
            return false;
        }
        return true;
    }


    /**
     * Synchronous, so it blocks the calling thread. It returns false only when Sucesso is the text
     * "false" and CodigoErro is present. Every other outcome returns true, including an empty
     * reply, a missing Sucesso and network or JSON errors. In those cases valid stays false unless
     * the success branch ran, so callers need to check valid as well as the return value.
     */
    public final boolean verifyLicense(final String client, final String login, final String key) {
        serial = client;
        this.login = login;
        licenseKey = key;
        try {
            final String serverURL = AppConfig.configTable.getValor("UrlFullLicenca")
                    + "/Integracao/VerificarLicenca";
            final JSONObject jsonObject = new JSONObject();
            jsonObject.put("serial", serial);
            jsonObject.put("codigoAparelho", DeviceIdentity.
                    getDeviceId2(frm_MenuLib.appContext).replace("'", "''"));
            jsonObject.put("login", this.login);
            jsonObject.put("idPlataforma", 1);
            jsonObject.put("chave", licenseKey);
            final String jsonString = jsonObject.toString();

            final URL url = new URL(serverURL);
            final HttpURLConnection httpConn = (HttpURLConnection) url.openConnection();
            httpConn.setDoOutput(true);
            httpConn.setRequestProperty("Content-Type", "application/json");
            httpConn.setRequestProperty("Accept", "application/json");
            httpConn.setRequestMethod("POST");

            httpConn.setConnectTimeout(15 * 1000);
            httpConn.connect();
            final OutputStream os = httpConn.getOutputStream();
            final BufferedWriter writer = new BufferedWriter(
                    new OutputStreamWriter(os, "UTF-8"));
            writer.write(jsonString);
            writer.close();
            os.close();
            final BufferedReader reader = new BufferedReader(new InputStreamReader(
                    httpConn.getInputStream(), "UTF-8"));
            final StringBuilder stringBuilder = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                stringBuilder.append(line);
            }
            reader.close();
            final String responseText = stringBuilder.toString();

            // errorCode and version are not reset here, so they keep the values from an earlier
            // call unless this response sets them.
            valid = false;
            serialResponse = "";
            commAddress = "";
            errorMessage = "";
            if (responseText != null && !responseText.equals("")) {
                final JSONObject responseObject = new JSONObject(responseText);
                if (responseObject.has("Sucesso")) {
                    // The check compares text, so it matches a JSON false as well as the string
                    // "false".
                    if (responseObject.getString("Sucesso").equals("false")) {
                        if (responseObject.has("CodigoErro")) {
                            errorCode = responseObject.getString("CodigoErro");
                            if (responseObject.has("Erro")) {
                                errorMessage = responseObject.getString("Erro");
                            } else {
                                errorMessage = "";
                            }
                            return false;
                        }
                    } else {
                        // Missing Serial or Versao fields become empty strings instead of causing
                        // an error.
                        if (responseObject.has("Serial")) {
                            serialResponse = responseObject.getString("Serial");
                        } else {
                            serialResponse = "";
                        }
                        if (responseObject.has("Versao")) {
                            version = responseObject.getString("Versao");
                        } else {
                            version = "";
                        }
                        valid = true;
                        return true;
                    }
                }
            }
            // Also covers a Sucesso of "false" without CodigoErro, which returns true with valid
            // still false.
            return true;
        } catch (final IOException | JSONException e) {
            return true;
        }
    }

}
