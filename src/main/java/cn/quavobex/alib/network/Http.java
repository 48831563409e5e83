package cn.quavobex.alib.network;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.Locale;

/**
 * HTTP transport of the requesters (java.net.HttpURLConnection) and the ways params are sent.
 */
public class Http {

    private static final Charset UTF8 = Charset.forName("UTF-8");
    /**
     * Milliseconds, applied separately to connecting and to reading.
     */
    private static final int TIMEOUT = 15000;

    /**
     * How a requester's params go on the wire.
     */
    public enum DataType {
        // url-encoded form, one field a param
        TYPE1_FORM,
        // the param values as the raw (JSON) body
        TYPE3_RAW
    }

    /**
     * Sends one request and returns the reply body as text. A GET carries the body as query
     * string; any other method writes it as the request body.
     */
    static String request(String method, String url, String contentType, String body) throws IOException {
        // The requesters' addresses are constants; the setting alib.server moves them all to
        // another server.
        String server = System.getProperty("alib.server");
        if (server != null) {
            // Replaces only the scheme and host (with any port) and keeps the path. server needs
            // no trailing slash, or the path would start with "//".
            url = url.replaceFirst("^https?://[^/]+", server);
        }
        // Locale.US keeps upper-casing independent of the device locale; in Turkish, "i" would not
        // become "I".
        String m = method.toUpperCase(Locale.US);
        boolean get = "GET".equals(m);
        if (get && body.length() > 0) {
            // The body is appended as it is: formBody has already URL-encoded it, but a raw JSON
            // body is not encoded.
            url = url + (url.contains("?") ? "&" : "?") + body;
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setRequestMethod(m);
            conn.setUseCaches(false);
            if (!get) {
                byte[] data = body.getBytes(UTF8);
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", contentType);
                // The length is the UTF-8 byte count, not the String length; e.g. "价" is 1 char
                // but 3 bytes.
                conn.setFixedLengthStreamingMode(data.length);
                OutputStream out = conn.getOutputStream();
                try {
                    out.write(data);
                } finally {
                    out.close();
                }
            }
            // An error status may still carry a JSON body with errCode/errMsg.
            InputStream in = conn.getResponseCode() >= 400 ? conn.getErrorStream() : conn.getInputStream();
            // getErrorStream can be null when the error has no body. The reply is then "", which
            // sync turns into null.
            if (in == null) {
                return "";
            }
            try {
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                byte[] b = new byte[4096];
                int n;
                while ((n = in.read(b)) != -1) {
                    buf.write(b, 0, n);
                }
                return new String(buf.toByteArray(), UTF8);
            } finally {
                in.close();
            }
        } finally {
            // In finally, so the connection is released on every path, including exceptions.
            conn.disconnect();
        }
    }
}
