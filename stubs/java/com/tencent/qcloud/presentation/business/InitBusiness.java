// Stand-in for the Tencent IM demo's InitBusiness: starts the IM SDK for the app.
package com.tencent.qcloud.presentation.business;

import android.content.Context;

import com.tencent.TIMLogLevel;
import com.tencent.TIMManager;

public class InitBusiness {

    /** logLevel 0 turns the SDK log off. */
    public static void start(Context context, int logLevel) {
        TIMManager.getInstance().init(context);
        if (logLevel == 0) {
            TIMManager.getInstance().setLogLevel(TIMLogLevel.OFF);
        }
    }
}
