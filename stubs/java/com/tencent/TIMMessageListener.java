// Stand-in for the Tencent IM SDK's TIMMessageListener: told of new messages.
package com.tencent;

import java.util.List;

public interface TIMMessageListener {
    /**
     * Returns true to stop the other listeners from seeing the messages.
     */
    boolean onNewMessages(List<TIMMessage> msgs);
}
