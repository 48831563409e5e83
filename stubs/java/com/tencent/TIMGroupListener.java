// Stand-in for the Tencent IM SDK's group listener: told when users join a group.
package com.tencent;

import java.util.List;

public interface TIMGroupListener {
    void onMemberJoin(String groupId, List<TIMGroupMemberInfo> members);
}
