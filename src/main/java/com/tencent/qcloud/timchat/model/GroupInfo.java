/*
 * Tracks ids of groups the logged-in user is seen joining, listening for GroupEvent notifications
 * from construction until clear. The set starts empty and grows only from join events; nothing is
 * loaded at start.
 */
package com.tencent.qcloud.timchat.model;

import com.tencent.TIMGroupMemberInfo;
import com.tencent.TIMManager;
import com.tencent.qcloud.presentation.event.GroupEvent;

import java.util.HashSet;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;

/**
 * 群组缓存：记下当前用户加入的群
 */
public class GroupInfo implements Observer {

    private static GroupInfo instance;

    private final Set<String> mGroups = new HashSet<>();

    private GroupInfo() {
        GroupEvent.getInstance().addObserver(this);
    }

    public static synchronized GroupInfo getInstance() {
        if (instance == null) {
            instance = new GroupInfo();
        }
        return instance;
    }

    @Override
    public void update(Observable observable, Object data) {
        // Any other GroupEvent payload is ignored.
        if (!(data instanceof GroupEvent.MemberJoin)) {
            return;
        }
        GroupEvent.MemberJoin join = (GroupEvent.MemberJoin) data;
        String self = TIMManager.getInstance().getLoginUser();
        for (TIMGroupMemberInfo member : join.members) {
            // The group is added only when the current login user is among the joined members; a
            // join by others changes nothing.
            if (member.getUser().equals(self)) {
                synchronized (mGroups) {
                    mGroups.add(join.groupId);
                }
            }
        }
    }

    /**
     * 退出登录时清除
     */
    public void clear() {
        // The class lock matches getInstance's monitor; after it, a later getInstance registers a
        // new observer.
        synchronized (GroupInfo.class) {
            GroupEvent.getInstance().deleteObserver(this);
            synchronized (mGroups) {
                mGroups.clear();
            }
            instance = null;
        }
    }
}
