package com.tencent.qcloud.timchat;

import android.content.Context;

import cn.pelsanex.core.base.BaseApplication;

/**
 * 聊天模块取全局 Context
 */
public class MyApplication {

    /**
     * The chat code runs inside the app's own application, so its context is the one the
     * framework keeps.
     */
    public static Context getContext() {
        // Reads the static field on every call, so it returns whatever BaseApplication last stored
        // there.
        return BaseApplication.context;
    }
}
