/*
 * Runs on a thread started by LicenseManager.fetchCommAddress. It posts the owner's license key as
 * JSON to the license server and stores the returned communication address, or the server's error,
 * in the owner's fields. It then cancels the owner's progress dialog, which fires the caller's
 * cancel listener.
 */
package dranoNia.FullSFA.data;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

final class CommAddressTask implements Runnable {
    final LicenseManager owner;

    CommAddressTask(final LicenseManager owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        try {
            // The base URL comes from the UrlFullLicenca setting in AppConfig.configTable.
            final String serverURL = AppConfig.configTable.getValor("UrlFullLicenca") +
                    "/Integracao/RetornarEnderecoComunicacao";
            final JSONObject jsonObject = new JSONObject();
            // fetchCommAddress sets licenseKey before it starts this task's thread.
            jsonObject.put("chave", owner.licenseKey);
            final String jsonString = jsonObject.toString();

            final URL url = new URL(serverURL);
            final HttpURLConnection httpConn = (HttpURLConnection) url.openConnection();
            httpConn.setDoOutput(true);
            httpConn.setRequestProperty("Content-Type", "application/json");
            httpConn.setRequestProperty("Accept", "application/json");
            httpConn.setRequestMethod("POST");
            // Only a 15-second connect timeout is set; no read timeout is set.
            httpConn.setConnectTimeout(15 * 1000);
            httpConn.connect();
            final OutputStream os = httpConn.getOutputStream();
            final BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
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

            // The results are reset only after a response has been read. An exception before this
            // point leaves the owner's previous values in place.
            owner.valid = false;
            owner.commAddress = "";
            owner.errorMessage = "";
            if (!responseText.equals("")) {
                final JSONObject responseObject = new JSONObject(responseText);
                // An Erro field takes priority, and in that case EnderecoComunicacao is not read.
                if (responseObject.has("Erro")) {
                    owner.errorMessage = responseObject.getString("Erro");
                } else {
                    // getString throws JSONException when the key is missing; the catch below
                    // handles it, and valid stays false.
                    owner.commAddress = responseObject.getString("EnderecoComunicacao");
                    owner.valid = true;
                }
            }

        } catch (final IOException | JSONException e) {
            // On failure the dialog is cancelled here and again below; the listener is registered
            // on the dialog.
            owner.progressDialog.cancel();
        }
        owner.progressDialog.cancel();
    }
}
