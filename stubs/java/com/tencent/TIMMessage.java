// Stand-in for the Tencent IM SDK's TIMMessage: a message made of elements, stamped when sent.
package com.tencent;

import java.util.ArrayList;
import java.util.List;

public class TIMMessage {
    private final List<TIMElem> mElements = new ArrayList<TIMElem>();
    private String mSender = "";
    private long mTimestamp = System.currentTimeMillis() / 1000;
    private boolean mSelf = true;
    private TIMConversation mConversation;

    public void addElement(TIMElem elem) {
        mElements.add(elem);
    }

    public TIMElem getElement(int i) {
        return mElements.get(i);
    }

    public int getElementCount() {
        return mElements.size();
    }

    /** Identifier of the sender. */
    public String getSender() {
        return mSender;
    }

    /** Whether the signed-in user sent it. */
    public boolean isSelf() {
        return mSelf;
    }

    /** Seconds since the epoch. */
    public long timestamp() {
        return mTimestamp;
    }

    /** The conversation it was sent in, or null before it is sent. */
    public TIMConversation getConversation() {
        return mConversation;
    }

    void stamp(TIMConversation conversation, String sender, boolean self, long timestamp) {
        mConversation = conversation;
        mSender = sender == null ? "" : sender;
        mSelf = self;
        mTimestamp = timestamp;
    }
}
