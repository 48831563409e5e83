// Backend stand-in: the in-memory data, named tables of JSON records, seeded from seed.json.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * Each table is a list of records; a record's "Id" is a number unique in its table. Callers lock
 * the store (synchronized on it) around a read-modify-write.
 */
public class Store {

    private final Map<String, List<JsonObject>> tables = new HashMap<String, List<JsonObject>>();
    private final Map<String, Long> nextIds = new HashMap<String, Long>();
    /** Uploaded files by key (table "uploads" holds their records). */
    public final Map<String, byte[]> files = new HashMap<String, byte[]>();

    public static Store load(Path seed) throws IOException {
        Store s = new Store();
        try (Reader r = Files.newBufferedReader(seed, StandardCharsets.UTF_8)) {
            JsonObject root = JsonParser.parseReader(r).getAsJsonObject();
            for (Entry<String, JsonElement> e : root.entrySet()) {
                for (JsonElement rec : e.getValue().getAsJsonArray()) {
                    s.insert(e.getKey(), rec.getAsJsonObject());
                }
            }
        }
        return s;
    }

    public synchronized List<JsonObject> table(String name) {
        List<JsonObject> t = tables.get(name);
        if (t == null) {
            t = new ArrayList<JsonObject>();
            tables.put(name, t);
        }
        return t;
    }

    /** Adds the record, giving it an Id (unless it has one) and its CreatedAt/UpdateAt times. */
    public synchronized JsonObject insert(String name, JsonObject rec) {
        long next = nextIds.containsKey(name) ? nextIds.get(name) : 1;
        if (rec.has("Id")) {
            next = Math.max(next, rec.get("Id").getAsLong() + 1);
        } else {
            rec.addProperty("Id", next++);
        }
        nextIds.put(name, next);
        if (!rec.has("CreatedAt")) {
            rec.addProperty("CreatedAt", now());
        }
        if (!rec.has("UpdateAt")) {
            rec.addProperty("UpdateAt", rec.get("CreatedAt").getAsString());
        }
        table(name).add(rec);
        return rec;
    }

    public synchronized JsonObject byId(String name, String id) {
        return first(name, "Id", id);
    }

    /** The first record whose field, as text, equals value; null if none. */
    public synchronized JsonObject first(String name, String field, String value) {
        for (JsonObject r : table(name)) {
            if (value != null && r.has(field) && !r.get(field).isJsonNull()
                    && value.equals(r.get(field).getAsString())) {
                return r;
            }
        }
        return null;
    }

    /** Every record whose field, as text, equals value. */
    public synchronized List<JsonObject> all(String name, String field, String value) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject r : table(name)) {
            if (value != null && r.has(field) && !r.get(field).isJsonNull()
                    && value.equals(r.get(field).getAsString())) {
                out.add(r);
            }
        }
        return out;
    }

    public synchronized boolean remove(String name, JsonObject rec) {
        return table(name).remove(rec);
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    public static JsonArray array(List<JsonObject> recs) {
        JsonArray a = new JsonArray();
        for (JsonObject r : recs) {
            a.add(r);
        }
        return a;
    }
}
