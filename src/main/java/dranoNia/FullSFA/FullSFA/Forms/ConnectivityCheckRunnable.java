/*
 * Runs on a worker thread started by the connectivity button. It makes one HTTP request and counts
 * only a 200 response as connected. It stores the result text in LoginSession.pendingMessage,
 * cancels the form's progress dialog and disconnects in the finally block.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import java.net.HttpURLConnection;
import java.net.URL;

import dranoNia.FullSFA.data.LoginSession;

final class ConnectivityCheckRunnable implements Runnable {
    final ComunicaConnectivityClickListener parent;

    ConnectivityCheckRunnable(ComunicaConnectivityClickListener comunicaconnectivityclicklistener) {
        parent = comunicaconnectivityclicklistener;
    }

    @Override
    public final void run() {
        HttpURLConnection httpurlconnection = null;
        try {
            // connected is reset first, so every path except a 200 response leaves it false.
            parent.form.connected = false;
            httpurlconnection = (HttpURLConnection) new URL("http://www.google.com.br").openConnection();
            // Redirects are not followed, so a 3xx response is not 200 and counts as not
            // connected.
            httpurlconnection.setInstanceFollowRedirects(false);
            // The connect step gives up after 5000 ms and throws, which the catch block reports as
            // not connected.
            httpurlconnection.setConnectTimeout(5000);
            httpurlconnection.connect();
            if (httpurlconnection.getResponseCode() == 200) {
                parent.form.connected = true;
                LoginSession.pendingMessage = "Conectado à internet!";
            } else {
                LoginSession.pendingMessage = "Não conectado à internet!";
            }
            // pendingMessage is set before cancel, so the cancel listener sees the new text.
            parent.form.progressDialog.cancel();
            return;
        } catch (Exception e) {
            LoginSession.pendingMessage = "Não conectado à internet!";
            parent.form.progressDialog.cancel();
            return;
        } finally {
            // finally runs after either return, so the connection is released on both paths.
            if (httpurlconnection != null) {
                httpurlconnection.disconnect();
            }
        }
    }
}
