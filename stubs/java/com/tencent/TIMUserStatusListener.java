// Stand-in for the Tencent IM SDK's TIMUserStatusListener: told when the account is kicked or its sig expires.
package com.tencent;

public interface TIMUserStatusListener {
    void onForceOffline();

    void onUserSigExpired();
}
