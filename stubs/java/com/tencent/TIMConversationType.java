// Stand-in for the Tencent IM SDK's TIMConversationType: kind of a conversation.
package com.tencent;

public enum TIMConversationType {
    C2C,
    Group
}
