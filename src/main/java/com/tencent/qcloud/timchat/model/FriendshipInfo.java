/*
 * Keeps a process-wide set of friend ids, loaded from the SDK friend list when the singleton is
 * built and reloaded on every FriendshipEvent notification. isFriend answers from this set, so it
 * returns false until the first asynchronous load succeeds. clear unregisters and drops the
 * singleton, so the next getInstance builds one that registers and loads afresh.
 */
package com.tencent.qcloud.timchat.model;

import com.tencent.TIMFriendshipManager;
import com.tencent.TIMUserProfile;
import com.tencent.TIMValueCallBack;
import com.tencent.qcloud.presentation.event.FriendshipEvent;

import java.util.HashSet;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;

/**
 * 好友关系缓存：读取好友列表，好友有变化时重新读取
 */
public class FriendshipInfo implements Observer {

    private static FriendshipInfo instance;

    /**
     * Every read and write synchronizes on the set itself, since it is filled in an SDK callback
     * and read by isFriend.
     */
    private final Set<String> mFriends = new HashSet<>();

    private FriendshipInfo() {
        FriendshipEvent.getInstance().addObserver(this);
        refresh();
    }

    public static synchronized FriendshipInfo getInstance() {
        if (instance == null) {
            instance = new FriendshipInfo();
        }
        return instance;
    }

    @Override
    public void update(Observable observable, Object data) {
        refresh();
    }

    private void refresh() {
        TIMFriendshipManager.getInstance().getFriendList(new TIMValueCallBack<List<TIMUserProfile>>() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess(List<TIMUserProfile> profiles) {
                synchronized (mFriends) {
                    // Replaced as a whole under the lock, so isFriend never sees a half-built
                    // list; on error the old contents stay.
                    mFriends.clear();
                    for (TIMUserProfile profile : profiles) {
                        mFriends.add(profile.getIdentifier());
                    }
                }
            }
        });
    }

    /**
     * 是否好友
     */
    public boolean isFriend(String identify) {
        synchronized (mFriends) {
            return mFriends.contains(identify);
        }
    }

    /**
     * 退出登录时清除
     */
    public void clear() {
        // Locks the class, the same monitor as the static synchronized getInstance, so getInstance
        // cannot hand out this instance while it is being torn down.
        synchronized (FriendshipInfo.class) {
            FriendshipEvent.getInstance().deleteObserver(this);
            synchronized (mFriends) {
                mFriends.clear();
            }
            instance = null;
        }
    }
}
