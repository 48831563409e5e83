// Backend stand-in: upload tokens, file uploads (the Qiniu-style form post) and their downloads.
package backend;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UploadApi extends Api {

    public UploadApi(Backend backend) {
        super(backend);
    }

    @Override
    public void register(Map<String, Handler> routes) {
        routes.put("/v1/file/token", this::token);
        routes.put("/files/*", this::files);
    }

    private Object token(Request r) throws Failure {
        JsonObject u = user(r);
        JsonObject t = new JsonObject();
        t.addProperty("UploadToken", "up_" + UUID.randomUUID().toString().replace("-", ""));
        t.addProperty("UserId", str(u, "Id"));
        store.insert("uploadTokens", t);
        JsonObject o = new JsonObject();
        o.addProperty("token", str(t, "UploadToken"));
        return o;
    }

    private Object files(Request r) throws Exception {
        if ("GET".equals(r.method)) {
            byte[] data = store.files.get(r.path.substring("/files/".length()));
            if (data == null) {
                throw new Failure("404", "no such file");
            }
            return data;
        }
        Map<String, byte[]> parts = multipart(r);
        String token = parts.containsKey("token") ? new String(parts.get("token"), StandardCharsets.UTF_8) : "";
        if (store.first("uploadTokens", "UploadToken", token) == null || !parts.containsKey("file")) {
            JsonObject e = new JsonObject();
            e.addProperty("error", "bad token");
            return e;
        }
        byte[] data = parts.get("file");
        String hash = hex(MessageDigest.getInstance("SHA-1").digest(data));
        String key = parts.containsKey("key") ? new String(parts.get("key"), StandardCharsets.UTF_8) : hash;
        store.files.put(key, data);
        JsonObject rec = new JsonObject();
        rec.addProperty("Key", key);
        rec.addProperty("Size", data.length);
        store.insert("uploads", rec);
        JsonObject o = new JsonObject();
        o.addProperty("key", key);
        o.addProperty("hash", hash);
        return o;
    }

    /** The parts of a multipart/form-data body by field name. */
    static Map<String, byte[]> multipart(Request r) {
        Map<String, byte[]> out = new HashMap<String, byte[]>();
        String ct = r.contentType == null ? "" : r.contentType;
        int b = ct.indexOf("boundary=");
        if (b < 0) {
            return out;
        }
        byte[] sep = ("--" + ct.substring(b + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        byte[] body = r.body;
        int pos = indexOf(body, sep, 0);
        while (pos >= 0) {
            int start = pos + sep.length + 2;
            int next = indexOf(body, sep, start);
            if (next < 0 || start >= body.length) {
                break;
            }
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            int n = head.indexOf("name=\"");
            if (n >= 0) {
                String name = head.substring(n + 6, head.indexOf('"', n + 6));
                byte[] v = new byte[next - 2 - (headEnd + 4)];
                System.arraycopy(body, headEnd + 4, v, 0, v.length);
                out.put(name, v);
            }
            pos = next;
        }
        return out;
    }

    private static int indexOf(byte[] a, byte[] p, int from) {
        outer:
        for (int i = from; i <= a.length - p.length; i++) {
            for (int j = 0; j < p.length; j++) {
                if (a[i + j] != p[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static String hex(byte[] d) {
        StringBuilder sb = new StringBuilder();
        for (byte x : d) {
            sb.append(String.format("%02x", x & 0xff));
        }
        return sb.toString();
    }
}
