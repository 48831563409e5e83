package cn.pelsanex.toolkit;

import android.util.Log;

import com.google.gson.Gson;

/**
 * Debug log of the app; prints only while DEBUG is on.
 */
public class Lg {

    private static final String TAG = "Lg";

    /**
     * Set to false to silence every print method.
     */
    public static boolean DEBUG = true;

    private static final Gson GSON = new Gson();

    public static void print(Object msg) {
        if (DEBUG) {
            Log.i(TAG, String.valueOf(msg));
        }
    }

    public static void print(String tag, Object msg) {
        if (DEBUG) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    /**
     * Logs the object as JSON.
     */
    public static void printJson(Object obj) {
        if (DEBUG) {
            String json;
            try {
                json = GSON.toJson(obj);
            } catch (RuntimeException e) {
                // A failing Gson conversion falls back to toString, so the exception does not
                // reach the caller.
                json = String.valueOf(obj);
            }
            Log.i(TAG, json);
        }
    }

    /**
     * Logs msg (when not null); end closes the block with a separator line.
     */
    public static void println(Object msg, boolean end) {
        if (DEBUG) {
            if (msg != null) {
                Log.i(TAG, String.valueOf(msg));
            }
            // With a null msg and end true, only the separator is written.
            if (end) {
                Log.i(TAG, "----------------------------------------");
            }
        }
    }
}
