/*
 * Keeps named objects and booleans across launches, with a static map as a fast path over the
 * app's SharedPreferences. saveObject puts a value into the map and, when a context exists, writes
 * its Java serialization as Base64 text under "obj_" plus the key. getObject checks the map first
 * and only then reads and decodes the stored text, caching what decodes. Booleans go to
 * preferences under "bool_" plus the key, and go into the map only when there is no context. Every
 * public method is synchronized on the class, which guards the shared map.
 */
package cn.pelsanex.toolkit;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import cn.pelsanex.core.base.BaseApplication;

/**
 * Keeps values by name across launches: objects (Java-serialized) and booleans live in the app's
 * SharedPreferences; objects are also held in memory, so one that cannot be serialized still
 * lasts for the process.
 */
public class CacheUtil {

    /**
     * The two prefixes let an object and a boolean share a key in one preferences file without
     * overwriting each other.
     */
    private static final String PREFS = "pelsanex_cache";
    private static final String OBJ = "obj_";
    private static final String BOOL = "bool_";

    /**
     * Holds objects by their plain key and, only when there was no context, booleans by "bool_"
     * plus the key; null is never stored.
     */
    private static final Map<String, Object> memory = new HashMap<String, Object>();

    /**
     * Returns null until BaseApplication.context is set, and callers then fall back to the map
     * alone.
     */
    private static SharedPreferences prefs() {
        Context context = BaseApplication.context;
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Stores value under key; null removes the entry.
     */
    public static synchronized void saveObject(String key, Object value) {
        SharedPreferences sp = prefs();
        if (value == null) {
            memory.remove(key);
            if (sp != null) {
                sp.edit().remove(OBJ + key).commit();
            }
            return;
        }
        memory.put(key, value);
        if (sp == null) {
            return;
        }
        // A value that is not Serializable, or fails to serialize, leaves nothing on disk, so
        // after a restart getObject returns null instead of an older stored value.
        String data = value instanceof Serializable ? serialize((Serializable) value) : null;
        if (data != null) {
            sp.edit().putString(OBJ + key, data).commit();
        } else {
            sp.edit().remove(OBJ + key).commit();
        }
    }

    /**
     * The value stored under key, or null.
     */
    public static synchronized Object getObject(String key) {
        // Returning the cached instance means callers within one process share the same object
        // they saved.
        if (memory.containsKey(key)) {
            return memory.get(key);
        }
        SharedPreferences sp = prefs();
        String data = sp == null ? null : sp.getString(OBJ + key, null);
        if (data == null) {
            return null;
        }
        // Text that fails to decode gives null and is not cached, so each later call tries to
        // decode it again.
        Object value = deserialize(data);
        if (value != null) {
            memory.put(key, value);
        }
        return value;
    }

    public static synchronized void saveBoolean(String key, boolean value) {
        SharedPreferences sp = prefs();
        if (sp != null) {
            sp.edit().putBoolean(BOOL + key, value).commit();
        } else {
            // Without preferences the boolean lasts only for this process.
            memory.put(BOOL + key, value);
        }
    }

    /**
     * The boolean stored under key, false when there is none.
     */
    public static synchronized boolean getBoolean(String key) {
        SharedPreferences sp = prefs();
        if (sp != null) {
            return sp.getBoolean(BOOL + key, false);
        }
        Object v = memory.get(BOOL + key);
        // The instanceof check also covers a missing key, which gives null and therefore false.
        return v instanceof Boolean && (Boolean) v;
    }

    private static String serialize(Serializable value) {
        try {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(buf);
            out.writeObject(value);
            out.close();
            // NO_WRAP gives single-line Base64, and deserialize decodes with the same flag.
            return Base64.encodeToString(buf.toByteArray(), Base64.NO_WRAP);
        } catch (IOException e) {
            // A NotSerializableException from a nested field is an IOException and ends here.
            Lg.print("CacheUtil", "not serializable: " + e);
            return null;
        }
    }

    private static Object deserialize(String data) {
        try {
            ObjectInputStream in = new ObjectInputStream(
                    new ByteArrayInputStream(Base64.decode(data, Base64.NO_WRAP)));
            try {
                return in.readObject();
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return null;
        } catch (ClassNotFoundException e) {
            return null;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
