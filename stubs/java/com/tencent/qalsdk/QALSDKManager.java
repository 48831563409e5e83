// Stand-in for Tencent's QALSDKManager (the IM connection layer): keeps its settings; the in-process IM needs no connection.
package com.tencent.qalsdk;

import android.content.Context;

public class QALSDKManager {
    private static final QALSDKManager INSTANCE = new QALSDKManager();

    private boolean onlyUseConn;
    private int env;
    private int outputLogLevel;
    private Context context;
    private int sdkAppId;

    public static QALSDKManager getInstance() {
        return INSTANCE;
    }

    public void setOnlyUseConn() {
        onlyUseConn = true;
    }

    public void setEnv(int env) {
        this.env = env;
    }

    public void setOutputLogLevel(int level) {
        outputLogLevel = level;
    }

    public void init(Context context, int sdkAppId) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.sdkAppId = sdkAppId;
    }
}
