// Stand-in for the Tencent IM demo's GroupEvent: an Observable that passes on users joining groups.
package com.tencent.qcloud.presentation.event;

import com.tencent.TIMGroupListener;
import com.tencent.TIMGroupManager;
import com.tencent.TIMGroupMemberInfo;

import java.util.List;
import java.util.Observable;

public class GroupEvent extends Observable implements TIMGroupListener {
    private static GroupEvent instance;

    public static synchronized GroupEvent getInstance() {
        if (instance == null) {
            instance = new GroupEvent();
        }
        return instance;
    }

    /** Starts listening to group changes. */
    public void init() {
        TIMGroupManager.getInstance().setGroupListener(this);
    }

    /** Observers get update(this, a MemberJoin with the group and its new members). */
    @Override
    public void onMemberJoin(String groupId, List<TIMGroupMemberInfo> members) {
        setChanged();
        notifyObservers(new MemberJoin(groupId, members));
    }

    /** What observers receive when users join a group. */
    public static class MemberJoin {
        public final String groupId;
        public final List<TIMGroupMemberInfo> members;

        MemberJoin(String groupId, List<TIMGroupMemberInfo> members) {
            this.groupId = groupId;
            this.members = members;
        }
    }
}
