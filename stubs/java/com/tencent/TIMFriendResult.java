// Stand-in for the Tencent IM SDK's TIMFriendResult: outcome of adding one friend.
package com.tencent;

public class TIMFriendResult {
    /** The friend was added. */
    public static final int STATUS_SUCC = 0;
    /** The user was already a friend. */
    public static final int STATUS_ALREADY_FRIEND = 1;

    private final String identifier;
    private final int status;

    TIMFriendResult(String identifier, int status) {
        this.identifier = identifier;
        this.status = status;
    }

    /** The SDK spells it this way. */
    public String getIdentifer() {
        return identifier;
    }

    public int getStatus() {
        return status;
    }
}
