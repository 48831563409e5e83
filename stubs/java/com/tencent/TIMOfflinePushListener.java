// Stand-in for the Tencent IM SDK's TIMOfflinePushListener: handles pushes received while offline.
package com.tencent;

public interface TIMOfflinePushListener {
    void handleNotification(TIMOfflinePushNotification notification);
}
