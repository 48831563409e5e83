// Stands in for Xiaomi's MiPush SDK: there is no Xiaomi push service here, so nothing registers.
package com.xiaomi.mipush.sdk;

import android.content.Context;

/** Registration is logged and refused; the stand-in shows no notifications, so none to clear. */
public class MiPushClient {

    public static void registerPush(Context context, String appId, String appKey) {
        Logger.log("registerPush " + appId + ": no MiPush service on this device, not registered");
    }

    public static void clearNotification(Context context) {
        Logger.log("clearNotification: no MiPush notification shown");
    }
}
