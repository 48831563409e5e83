/*
 * Process-wide holder, created lazily by getInstance, of the logged-in user's id and signature; it
 * holds only what callers set.
 */
package com.tencent.qcloud.timchat.model;

/**
 * 当前登录的聊天用户
 */
public class UserInfo {

    private static UserInfo instance;

    private String id;
    private String userSig;

    public static synchronized UserInfo getInstance() {
        if (instance == null) {
            instance = new UserInfo();
        }
        return instance;
    }

    /** 未登录时为 null */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUserSig(String userSig) {
        this.userSig = userSig;
    }
}
