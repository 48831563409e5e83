// Stand-in for the Tencent IM demo's GroupManagerPresenter: group management calls.
package com.tencent.qcloud.presentation.presenter;

import com.tencent.TIMGroupManager;
import com.tencent.TIMGroupMemberResult;
import com.tencent.TIMValueCallBack;

import java.util.List;

public class GroupManagerPresenter {

    /** Invites the users into the group. */
    public static void inviteGroup(String groupId, List<String> members, TIMValueCallBack<List<TIMGroupMemberResult>> callBack) {
        TIMGroupManager.getInstance().inviteGroupMember(groupId, members, callBack);
    }
}
