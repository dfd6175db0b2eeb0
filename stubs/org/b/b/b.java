package org.b.b;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.b.a.k;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Stand-in for the HTTP transport of the renamed SOAP 1.1 client (ksoap2's HttpTransportSE): posts
 * the envelope to the URL with the SOAPAction header, within the given connect and read timeout
 * (a SocketTimeoutException reaches the caller), and parses the reply into the envelope.
 */
public class b {
    private final String url;
    private final int timeout;
    private String xmlVersionTag = "";

    public b(String url, int timeout) {
        this.url = url;
        this.timeout = timeout;
    }

    public void a(String xmlVersionTag) {
        this.xmlVersionTag = xmlVersionTag;
    }

    public void a(String soapAction, k envelope) throws IOException, XmlPullParserException {
        byte[] request = (this.xmlVersionTag + envelope.write()).getBytes("UTF-8");
        HttpURLConnection connection = (HttpURLConnection) new URL(this.url).openConnection();
        try {
            connection.setConnectTimeout(this.timeout);
            connection.setReadTimeout(this.timeout);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("SOAPAction", soapAction);
            connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
            connection.setFixedLengthStreamingMode(request.length);
            OutputStream out = connection.getOutputStream();
            out.write(request);
            out.close();
            // A SOAP 1.1 fault comes with status 500 and is read from the error stream.
            int status = connection.getResponseCode();
            InputStream in = status == 500 ? connection.getErrorStream() : connection.getInputStream();
            if (in == null) {
                throw new IOException("HTTP " + status);
            }
            try {
                envelope.parse(in);
            } finally {
                in.close();
            }
        } finally {
            connection.disconnect();
        }
    }
}
