package cn.pelsanex.core.net.http;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import cn.pelsanex.core.enums.RequestType;
import cn.pelsanex.toolkit.Lg;

/**
 * One backend call: a subclass posts its request with request(..) and parses the reply text
 * with g into its response class.
 */
public abstract class Service {

    // reply when the server cannot be reached
    private static final String NET_ERROR_CODE = "1011";
    private static final String NET_ERROR_MSG = "无法连接到网络，请检查您的网络设置";
    // reply when the server answers an error status without a body
    private static final String SERVER_ERROR_CODE = "1012";
    private static final String SERVER_ERROR_MSG = "服务器异常，请稍后重试";

    /**
     * Milliseconds; it applies to connecting and, separately, to each read.
     */
    private static final int TIMEOUT = 15000;

    protected Gson g = new Gson();

    /**
     * Runs the call; subclasses return null when the reply cannot be parsed.
     */
    protected abstract ServiceResponse execute(ServiceRequest request);

    /**
     * Entry point of the framework's async runner (execute itself is protected).
     */
    public ServiceResponse call(ServiceRequest request) {
        // Makes the protected execute reachable from outside the subclass.
        return execute(request);
    }

    /**
     * Sends the request's public String fields to url as an url-encoded form (multipart when a
     * field names a file as "file://<path>") and returns the
     * reply body as a String. A failed connection gives {"errCode":"1011","errMsg":...}, an error
     * status without body {"errCode":"1012","errMsg":...}, so every response class can parse it.
     */
    protected Object request(RequestType type, String url, ServiceRequest request) {
        String body = encode(request);
        Lg.print("http " + type.name(), url + " " + body);
        // a field whose value is "file://<path>" sends that file: the form goes as multipart
        String boundary = null;
        byte[] data;
        try {
            // The time stamp in the boundary makes it unlikely to occur inside the data.
            boundary = hasFile(request) ? "----pelsanex" + System.currentTimeMillis() : null;
            // A file that cannot be read also ends up as the 1011 reply.
            data = boundary == null ? body.getBytes("UTF-8") : multipart(request, boundary);
        } catch (IOException e) {
            return error(NET_ERROR_CODE, NET_ERROR_MSG);
        }
        HttpURLConnection conn;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
        } catch (IOException e) {
            return error(NET_ERROR_CODE, NET_ERROR_MSG);
        }
        try {
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setRequestMethod(type.name());
            conn.setUseCaches(false);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", boundary == null
                    ? "application/x-www-form-urlencoded; charset=UTF-8"
                    : "multipart/form-data; boundary=" + boundary);
            // The whole body is already in memory, so its length is known up front and it streams
            // without extra buffering.
            conn.setFixedLengthStreamingMode(data.length);
            OutputStream out = conn.getOutputStream();
            try {
                out.write(data);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            // Cleans up after a failed write; the reply block disconnects in its finally.
            conn.disconnect();
            return error(NET_ERROR_CODE, NET_ERROR_MSG);
        }
        try {
            int status = conn.getResponseCode();
            // getInputStream throws on an error status, so the error stream is read; it can be
            // null, giving "".
            InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
            String reply = in == null ? "" : read(in);
            Lg.print("http reply", status + " " + reply);
            // An error status with a body returns that body as it is, so the server's own fields
            // reach the parser.
            if (status >= 400 && reply.trim().length() == 0) {
                return error(SERVER_ERROR_CODE, SERVER_ERROR_MSG);
            }
            return reply;
        } catch (IOException e) {
            return error(SERVER_ERROR_CODE, SERVER_ERROR_MSG);
        } finally {
            conn.disconnect();
        }
    }

    private String error(String code, String msg) {
        Map<String, String> m = new HashMap<String, String>();
        m.put("errCode", code);
        m.put("errMsg", msg);
        // Gives e.g. {"errCode":"1012","errMsg":"..."}; the key order is not fixed.
        return g.toJson(m);
    }

    /**
     * The public, non-static String fields of the request (and its superclasses), e.g.
     * "token=abc&start=0"; null fields are left out.
     */
    static String encode(ServiceRequest request) {
        StringBuilder sb = new StringBuilder();
        // A null request sends an empty body and never goes multipart.
        if (request == null) {
            return "";
        }
        try {
            for (Map.Entry<String, String> e : fields(request).entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                // URLEncoder turns a space into "+": "a b" becomes "a+b".
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }

    /**
     * The public String fields of the request as they are sent (null ones left out).
     */
    private static Map<String, String> fields(ServiceRequest request) {
        Map<String, String> out = new LinkedHashMap<String, String>();
        // Subclass fields come first; a name declared again higher up is given the superclass's
        // value but keeps the subclass's place.
        for (Class<?> c = request.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int mod = f.getModifiers();
                // Only public, non-static String fields; other fields are never sent.
                if (!Modifier.isPublic(mod) || Modifier.isStatic(mod) || f.getType() != String.class) {
                    continue;
                }
                try {
                    Object v = f.get(request);
                    if (v != null) {
                        out.put(f.getName(), v.toString());
                    }
                } catch (IllegalAccessException e) {
                    // public fields are readable
                }
            }
        }
        return out;
    }

    private static boolean hasFile(ServiceRequest request) {
        if (request != null) {
            for (String v : fields(request).values()) {
                // The prefix check is case-sensitive.
                if (v.startsWith("file://")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * multipart/form-data of the fields; a "file://<path>" value is sent as that file's content.
     */
    private static byte[] multipart(ServiceRequest request, String boundary) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Map.Entry<String, String> e : fields(request).entrySet()) {
            String v = e.getValue();
            // Every part opens with "--" plus the boundary on a line of its own.
            out.write(("--" + boundary + "\r\n").getBytes("UTF-8"));
            if (v.startsWith("file://")) {
                File file = new File(v.substring("file://".length()));
                out.write(("Content-Disposition: form-data; name=\"" + e.getKey() + "\"; filename=\""
                        + file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
                InputStream in = new FileInputStream(file);
                try {
                    byte[] b = new byte[4096];
                    int n;
                    while ((n = in.read(b)) != -1) {
                        out.write(b, 0, n);
                    }
                } finally {
                    in.close();
                }
            } else {
                out.write(("Content-Disposition: form-data; name=\"" + e.getKey() + "\"\r\n\r\n").getBytes("UTF-8"));
                out.write(v.getBytes("UTF-8"));
            }
            // The CRLF ends the part's content before the next boundary line.
            out.write("\r\n".getBytes("UTF-8"));
        }
        // The trailing "--" marks the last boundary.
        out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
        return out.toByteArray();
    }

    private static String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            int n;
            while ((n = in.read(b)) != -1) {
                buf.write(b, 0, n);
            }
            // Decoded as UTF-8 whatever charset the server names.
            return new String(buf.toByteArray(), "UTF-8");
        } finally {
            // Closed on success and on failure.
            in.close();
        }
    }
}
