// Stands in for Huawei's push SDK (com.huawei.android.pushagent.api): there is no Huawei push service here, so no token.
package com.huawei.android.pushagent.api;

import android.content.Context;
import android.util.Log;

/** The token request is logged; no token receiver is ever called. */
public class PushManager {

    public static void requestToken(Context context) {
        Log.d("HuaweiPush", "requestToken: no Huawei push service on this device, no token");
    }
}
