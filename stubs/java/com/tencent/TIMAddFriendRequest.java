// Stand-in for the Tencent IM SDK's TIMAddFriendRequest: one user to add as a friend.
package com.tencent;

public class TIMAddFriendRequest {
    private String identifier = "";

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }
}
