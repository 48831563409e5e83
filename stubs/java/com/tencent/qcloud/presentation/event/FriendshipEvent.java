// Stand-in for the Tencent IM demo's FriendshipEvent: an Observable that passes on friends being added.
package com.tencent.qcloud.presentation.event;

import com.tencent.TIMFriendshipListener;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMUserProfile;

import java.util.List;
import java.util.Observable;

public class FriendshipEvent extends Observable implements TIMFriendshipListener {
    private static FriendshipEvent instance;

    public static synchronized FriendshipEvent getInstance() {
        if (instance == null) {
            instance = new FriendshipEvent();
        }
        return instance;
    }

    /** Starts listening to the friend list. */
    public void init() {
        TIMFriendshipManager.getInstance().setFriendshipListener(this);
    }

    /** Observers get update(this, the added profiles). */
    @Override
    public void onAddFriends(List<TIMUserProfile> users) {
        setChanged();
        notifyObservers(users);
    }
}
