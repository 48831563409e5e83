// Stand-in for the Tencent IM SDK's TIMGroupManager: group members kept in memory, made of the users the app adds.
package com.tencent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

public class TIMGroupManager {
    private static final TIMGroupManager INSTANCE = new TIMGroupManager();

    /** Members of each group, in the order they joined. */
    private final Map<String, LinkedHashSet<String>> mGroups = new HashMap<String, LinkedHashSet<String>>();
    private TIMGroupListener mListener;

    public static TIMGroupManager getInstance() {
        return INSTANCE;
    }

    public void setGroupListener(TIMGroupListener listener) {
        mListener = listener;
    }

    /** Adds the signed-in user to the group (joining is granted at once). */
    public void applyJoinGroup(final String groupId, String reason, final TIMCallBack cb) {
        final String self = TIMManager.getInstance().getLoginUser();
        if (self == null) {
            TIMManager.post(new Runnable() {
                @Override
                public void run() {
                    cb.onError(6014, "not logged in");
                }
            });
            return;
        }
        final boolean added;
        synchronized (this) {
            added = membersOf(groupId).add(self);
        }
        TIMManager.post(new Runnable() {
            @Override
            public void run() {
                if (added && mListener != null) {
                    List<TIMGroupMemberInfo> joined = new ArrayList<TIMGroupMemberInfo>();
                    joined.add(new TIMGroupMemberInfo(self));
                    mListener.onMemberJoin(groupId, joined);
                }
                cb.onSuccess();
            }
        });
    }

    public void inviteGroupMember(final String groupId, List<String> users,
                                  final TIMValueCallBack<List<TIMGroupMemberResult>> cb) {
        final List<TIMGroupMemberResult> results = new ArrayList<TIMGroupMemberResult>();
        final List<TIMGroupMemberInfo> joined = new ArrayList<TIMGroupMemberInfo>();
        synchronized (this) {
            LinkedHashSet<String> members = membersOf(groupId);
            for (String user : users) {
                if (members.add(user)) {
                    joined.add(new TIMGroupMemberInfo(user));
                    results.add(new TIMGroupMemberResult(user, 1));
                } else {
                    results.add(new TIMGroupMemberResult(user, 2));
                }
            }
        }
        TIMManager.post(new Runnable() {
            @Override
            public void run() {
                if (!joined.isEmpty() && mListener != null) {
                    mListener.onMemberJoin(groupId, joined);
                }
                cb.onSuccess(results);
            }
        });
    }

    /** The group's members; an unknown group has none. */
    public void getGroupMembers(String groupId, final TIMValueCallBack<List<TIMGroupMemberInfo>> cb) {
        final List<TIMGroupMemberInfo> list = new ArrayList<TIMGroupMemberInfo>();
        synchronized (this) {
            LinkedHashSet<String> members = mGroups.get(groupId);
            // Here an unknown group gives success with an empty list, whereas the SDK calls
            // onError.
            if (members != null) {
                for (String user : members) {
                    list.add(new TIMGroupMemberInfo(user));
                }
            }
        }
        TIMManager.post(new Runnable() {
            @Override
            public void run() {
                cb.onSuccess(list);
            }
        });
    }

    /**
     * Any group id, null included, gets an empty group on first use here, so invites and join
     * requests to an unknown group succeed, whereas the SDK fails them because the group does not
     * exist.
     */
    private LinkedHashSet<String> membersOf(String groupId) {
        LinkedHashSet<String> members = mGroups.get(groupId);
        if (members == null) {
            members = new LinkedHashSet<String>();
            mGroups.put(groupId, members);
        }
        return members;
    }
}
