// Stands in for iFlytek's speech SDK (MSC): the app-wide speech setup, without iFlytek's service.
package com.iflytek.cloud;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * createUtility keeps the parameters ("key=value" pairs joined by commas, such as "appid=...")
 * and the one instance; no speech engine is reached from here.
 */
public class SpeechUtility {
    private static SpeechUtility sUtility;

    private final Map<String, String> mParams = new HashMap<String, String>();

    private SpeechUtility(String params) {
        if (params != null) {
            for (String pair : params.split(",")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    mParams.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
                }
            }
        }
    }

    public static synchronized SpeechUtility createUtility(Context context, String params) {
        sUtility = new SpeechUtility(params);
        return sUtility;
    }
}
