// Stand-in for the Tencent IM SDK's friendship listener: told when friends are added.
package com.tencent;

import java.util.List;

public interface TIMFriendshipListener {
    void onAddFriends(List<TIMUserProfile> users);
}
