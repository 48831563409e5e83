// Stands in for TalkingData's analytics SDK: events are written to the log instead of being sent.
package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

/** Nothing leaves the device; with LOG_ON each call is logged under the tag "TCAgent". */
public final class TCAgent {
    private static final String TAG = "TCAgent";

    public static boolean LOG_ON = true;

    private static String sAppId;
    private static String sChannel;
    private static boolean sReportingCrashes;

    private TCAgent() {
    }

    public static void init(Context context, String appId, String channelId) {
        sAppId = appId;
        sChannel = channelId;
        log("init " + appId + " / " + channelId);
    }

    /** true logs uncaught exceptions, then hands them to the handler set before. */
    public static synchronized void setReportUncaughtExceptions(boolean report) {
        if (report && !sReportingCrashes) {
            final Thread.UncaughtExceptionHandler previous =
                    Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(Thread thread, Throwable error) {
                    if (sReportingCrashes) {
                        log("crash in " + thread.getName() + ": " + error);
                    }
                    if (previous != null) {
                        previous.uncaughtException(thread, error);
                    }
                }
            });
        }
        sReportingCrashes = report;
    }

    public static void onEvent(Context context, String eventId, String eventLabel) {
        log("event " + eventId + " / " + eventLabel + " (" + sAppId + ", " + sChannel + ")");
    }

    private static void log(String message) {
        if (LOG_ON) {
            Log.d(TAG, message);
        }
    }
}
