// Stands in for Xiaomi's MiPush SDK: holds the app's logger for the push stand-in's messages.
package com.xiaomi.mipush.sdk;

import android.content.Context;

import com.xiaomi.channel.commonutils.logger.LoggerInterface;

public class Logger {
    private static LoggerInterface sLogger;

    public static synchronized void setLogger(Context context, LoggerInterface logger) {
        sLogger = logger;
        if (logger != null) {
            logger.setTag("MiPush");
        }
    }

    static synchronized void log(String content) {
        if (sLogger != null) {
            sLogger.log(content);
        }
    }
}
