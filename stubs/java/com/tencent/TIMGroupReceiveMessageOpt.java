// Stand-in for the Tencent IM SDK's TIMGroupReceiveMessageOpt: how group messages are received.
package com.tencent;

public enum TIMGroupReceiveMessageOpt {
    /**
     * Only ReceiveAndNotify exists here; the SDK also has NotReceive and ReceiveNotNotify.
     */
    ReceiveAndNotify
}
