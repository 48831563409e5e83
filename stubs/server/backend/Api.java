// Backend stand-in: base of the parts that answer the app's calls, with the helpers they share.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import io.grpc.BindableService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class Api {

    /** One call: the posted form (and query) fields, and the raw body for uploads. */
    public static class Request {
        public String method;
        public String path;
        public String contentType;
        public byte[] body;
        public Map<String, String> form;

        public String get(String key) {
            String v = form.get(key);
            return v == null ? "" : v;
        }
    }

    public interface Handler {
        /** A JSON tree, a String (sent as is) or bytes (a file). */
        Object handle(Request r) throws Exception;
    }

    /** Ends a call with an error reply the app's response classes read. */
    public static class Failure extends Exception {
        final String code;

        public Failure(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    protected final Backend backend;
    protected final Store store;

    protected Api(Backend backend) {
        this.backend = backend;
        this.store = backend.store;
    }

    /** Adds this part's paths (a path ending in "*" matches the prefix). */
    public abstract void register(Map<String, Handler> routes);

    /** gRPC services this part serves. */
    public List<BindableService> services() {
        return new ArrayList<BindableService>();
    }

    /** The signed-in user of the call's token; a bad token sends the app back to login. */
    protected JsonObject user(Request r) throws Failure {
        return userOf(r.get("token"));
    }

    protected JsonObject userOf(String token) throws Failure {
        JsonObject s = store.first("sessions", "Token", token);
        if (token.isEmpty() || s == null || !"1".equals(s.get("Status").getAsString())) {
            throw new Failure("-100", "登录已失效，请重新登录");
        }
        return store.byId("users", s.get("UserId").getAsString());
    }

    protected static String str(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    /** A page of records: {data, total, count}; start and count as posted. */
    protected static JsonObject page(List<JsonObject> recs, Request r) {
        int start = num(r.get("start"), 0);
        int count = num(r.get("count"), recs.size());
        JsonArray data = new JsonArray();
        for (int i = start; i < recs.size() && i < start + count; i++) {
            data.add(recs.get(i));
        }
        JsonObject o = new JsonObject();
        o.add("data", data);
        o.addProperty("total", recs.size());
        o.addProperty("count", data.size());
        return o;
    }

    /** The reply of a call that only succeeds: {success: true}. */
    protected static JsonObject success() {
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        return o;
    }

    protected static int num(String s, int dflt) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return dflt;
        }
    }

    protected static JsonObject copy(JsonObject o) {
        return o.deepCopy();
    }
}
