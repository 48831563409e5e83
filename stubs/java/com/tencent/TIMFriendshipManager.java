// Stand-in for the Tencent IM SDK's TIMFriendshipManager: own profile and friend list, kept in memory per signed-in user.
package com.tencent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TIMFriendshipManager {
    private static final TIMFriendshipManager INSTANCE = new TIMFriendshipManager();

    /** Profiles of the users seen, by identifier. */
    private final Map<String, TIMUserProfile> mProfiles = new HashMap<String, TIMUserProfile>();
    /** Friends of each user, in the order they were added. */
    private final Map<String, LinkedHashMap<String, TIMUserProfile>> mFriends =
            new HashMap<String, LinkedHashMap<String, TIMUserProfile>>();
    private TIMFriendshipListener mListener;

    public static TIMFriendshipManager getInstance() {
        return INSTANCE;
    }

    public void setFriendshipListener(TIMFriendshipListener listener) {
        mListener = listener;
    }

    /**
     * With nobody signed in, this stub still succeeds and folds null into one shared key, whereas
     * the SDK fails the call as not logged in; setFaceUrl, addFriend and getFriendList below do
     * the same.
     */
    public void getSelfProfile(final TIMValueCallBack<TIMUserProfile> cb) {
        final TIMUserProfile self = profile(TIMManager.getInstance().getLoginUser());
        TIMManager.post(new Runnable() {
            @Override
            public void run() {
                cb.onSuccess(self);
            }
        });
    }

    public void setFaceUrl(String url, final TIMCallBack cb) {
        profile(TIMManager.getInstance().getLoginUser()).setFaceUrl(url);
        TIMManager.post(new Runnable() {
            @Override
            public void run() {
                cb.onSuccess();
            }
        });
    }

    public void addFriend(List<TIMAddFriendRequest> requests, final TIMValueCallBack<List<TIMFriendResult>> cb) {
        final List<TIMFriendResult> results = new ArrayList<TIMFriendResult>();
        final List<TIMUserProfile> added = new ArrayList<TIMUserProfile>();
        synchronized (this) {
            LinkedHashMap<String, TIMUserProfile> friends = friendsOf(TIMManager.getInstance().getLoginUser());
            for (TIMAddFriendRequest req : requests) {
                String id = req.getIdentifier();
                if (friends.containsKey(id)) {
                    results.add(new TIMFriendResult(id, TIMFriendResult.STATUS_ALREADY_FRIEND));
                } else {
                    // The friend is added at once here, whereas the SDK sends the request to its
                    // server, where the other user's settings may hold it for approval.
                    TIMUserProfile p = profile(id);
                    friends.put(id, p);
                    added.add(p);
                    results.add(new TIMFriendResult(id, TIMFriendResult.STATUS_SUCC));
                }
            }
        }
        TIMManager.post(new Runnable() {
            @Override
            public void run() {
                if (!added.isEmpty() && mListener != null) {
                    mListener.onAddFriends(added);
                }
                cb.onSuccess(results);
            }
        });
    }

    public void getFriendList(final TIMValueCallBack<List<TIMUserProfile>> cb) {
        final List<TIMUserProfile> list;
        synchronized (this) {
            list = new ArrayList<TIMUserProfile>(friendsOf(TIMManager.getInstance().getLoginUser()).values());
        }
        TIMManager.post(new Runnable() {
            @Override
            public void run() {
                cb.onSuccess(list);
            }
        });
    }

    private synchronized TIMUserProfile profile(String id) {
        String key = id == null ? "" : id;
        TIMUserProfile p = mProfiles.get(key);
        if (p == null) {
            p = new TIMUserProfile(key);
            mProfiles.put(key, p);
        }
        return p;
    }

    private LinkedHashMap<String, TIMUserProfile> friendsOf(String user) {
        String key = user == null ? "" : user;
        LinkedHashMap<String, TIMUserProfile> friends = mFriends.get(key);
        if (friends == null) {
            friends = new LinkedHashMap<String, TIMUserProfile>();
            mFriends.put(key, friends);
        }
        return friends;
    }
}
