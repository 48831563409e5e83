// Stand-in for the Tencent IM demo's TlsBusiness: sets up and clears the TLS login store.
package com.tencent.qcloud.tlslibrary.service;

import android.content.Context;

public class TlsBusiness {

    public static void init(Context context) {
        TLSService.getInstance().init(context);
    }

    public static void logout(String identifier) {
        TLSService.getInstance().clearUserInfo(identifier);
    }
}
