// Stand-in for the Tencent IM SDK's TIMConversation: one conversation whose messages are kept in memory.
package com.tencent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TIMConversation {
    private final TIMConversationType mType;
    private final String mPeer;
    /** Oldest first. */
    private final List<TIMMessage> mMessages = new ArrayList<TIMMessage>();

    TIMConversation(TIMConversationType type, String peer) {
        mType = type;
        mPeer = peer;
    }

    public TIMConversationType getType() {
        return mType;
    }

    /** The other user's identifier (C2C) or the group id (Group). */
    public String getPeer() {
        return mPeer;
    }

    /**
     * Stores the message as sent by the signed-in user, tells the message listeners, then calls
     * back success. A message without elements is refused.
     */
    public void sendMessage(final TIMMessage msg, final TIMValueCallBack<TIMMessage> cb) {
        if (msg == null || msg.getElementCount() == 0) {
            TIMManager.post(new Runnable() {
                @Override
                public void run() {
                    cb.onError(6004, "message has no element");
                }
            });
            return;
        }
        msg.stamp(this, TIMManager.getInstance().getLoginUser(), true, System.currentTimeMillis() / 1000);
        synchronized (mMessages) {
            mMessages.add(msg);
        }
        TIMManager.getInstance().dispatchNewMessages(Collections.singletonList(msg));
        TIMManager.post(new Runnable() {
            @Override
            public void run() {
                cb.onSuccess(msg);
            }
        });
    }

    /**
     * Up to count messages older than lastMsg (or the newest ones when lastMsg is null), newest
     * first.
     */
    public void getMessage(int count, TIMMessage lastMsg, final TIMValueCallBack<List<TIMMessage>> cb) {
        final List<TIMMessage> page = page(count, lastMsg);
        TIMManager.post(new Runnable() {
            @Override
            public void run() {
                cb.onSuccess(page);
            }
        });
    }

    /** Same as getMessage: every message is local here. */
    public void getLocalMessage(int count, TIMMessage lastMsg, TIMValueCallBack<List<TIMMessage>> cb) {
        getMessage(count, lastMsg, cb);
    }

    private List<TIMMessage> page(int count, TIMMessage lastMsg) {
        List<TIMMessage> page = new ArrayList<TIMMessage>();
        synchronized (mMessages) {
            int from = mMessages.size() - 1;
            if (lastMsg != null) {
                from = mMessages.indexOf(lastMsg) - 1;
            }
            for (int i = from; i >= 0 && page.size() < count; i--) {
                page.add(mMessages.get(i));
            }
        }
        return page;
    }
}
