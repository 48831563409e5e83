package cn.quavobex.alib.network;

import android.util.Log;

/**
 * Logger of the alib classes; prints only while DEBUG is on.
 */
public class Lg {

    private static final String TAG = "alib";

    public static boolean DEBUG = true;

    public static void println(String msg) {
        if (DEBUG) {
            // String.valueOf turns a null msg into "null", since Log.i does not accept a null
            // message.
            Log.i(TAG, String.valueOf(msg));
        }
    }
}
