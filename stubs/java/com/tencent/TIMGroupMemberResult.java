// Stand-in for the Tencent IM SDK's TIMGroupMemberResult: outcome of inviting one user to a group.
package com.tencent;

public class TIMGroupMemberResult {
    private final String user;
    /** 1: added, 2: already a member. */
    private final long result;

    TIMGroupMemberResult(String user, long result) {
        this.user = user;
        this.result = result;
    }

    public String getUser() {
        return user;
    }

    public long getResult() {
        return result;
    }
}
