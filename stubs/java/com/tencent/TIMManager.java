// Stand-in for the Tencent IM SDK's TIMManager: an in-process IM; sign-in accepts the app's user, conversations are kept in memory.
package com.tencent;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.qcloud.tlslibrary.service.TLSService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class TIMManager {
    private static final TIMManager INSTANCE = new TIMManager();

    private Context mContext;
    private int mEnv;
    private TIMLogLevel mLogLevel;
    private boolean mLogEnabled = true;
    private String mLogPath;
    private boolean mLogPrint = true;
    private boolean mCrashReport = true;
    /** Identifier of the signed-in user, null when nobody is signed in. */
    private String mLoginUser;
    /** Conversations of each user by "type:peer", in the order they were opened. */
    private final Map<String, LinkedHashMap<String, TIMConversation>> mConversations =
            new HashMap<String, LinkedHashMap<String, TIMConversation>>();
    private final List<TIMMessageListener> mMessageListeners = new CopyOnWriteArrayList<TIMMessageListener>();
    private TIMUserStatusListener mUserStatusListener;
    private TIMRefreshListener mRefreshListener;
    /** Kept for the SDK's push server; there is none here, so it is never called. */
    private TIMOfflinePushListener mOfflinePushListener;
    private TIMOfflinePushSettings mOfflinePushSettings;

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void disableCrashReport() {
        mCrashReport = false;
    }

    public void setLogLevel(TIMLogLevel level) {
        mLogLevel = level;
    }

    public void initLogSettings(boolean enabled, String logPath) {
        mLogEnabled = enabled;
        mLogPath = logPath;
    }

    public void setLogPrintEnable(boolean enabled) {
        mLogPrint = enabled;
    }

    public void setEnv(int env) {
        mEnv = env;
    }

    public int getEnv() {
        return mEnv;
    }

    /**
     * Signs the user in. Any non-empty identifier is accepted (there is no real auth); the
     * identifier and sig are handed to the TLS store as the last signed-in account.
     */
    public void login(int sdkAppId, TIMUser user, final String userSig, final TIMCallBack cb) {
        final String id = user == null ? null : user.getIdentifier();
        if (id == null || id.length() == 0) {
            post(new Runnable() {
                @Override
                public void run() {
                    cb.onError(6013, "identifier is empty");
                }
            });
            return;
        }
        synchronized (this) {
            mLoginUser = id;
        }
        TLSService.getInstance().saveUserSig(id, userSig);
        post(new Runnable() {
            @Override
            public void run() {
                TIMRefreshListener refresh = mRefreshListener;
                if (refresh != null) {
                    refresh.onRefresh();
                }
                cb.onSuccess();
            }
        });
    }

    public void logout(final TIMCallBack cb) {
        synchronized (this) {
            mLoginUser = null;
        }
        post(new Runnable() {
            @Override
            public void run() {
                cb.onSuccess();
            }
        });
    }

    /** Identifier of the signed-in user, or null. */
    public synchronized String getLoginUser() {
        return mLoginUser;
    }

    public void setUserStatusListener(TIMUserStatusListener listener) {
        mUserStatusListener = listener;
    }

    public void setRefreshListener(TIMRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setOfflinePushListener(TIMOfflinePushListener listener) {
        mOfflinePushListener = listener;
    }

    public void configOfflinePushSettings(TIMOfflinePushSettings settings) {
        mOfflinePushSettings = settings;
    }

    public void addMessageListener(TIMMessageListener listener) {
        if (!mMessageListeners.contains(listener)) {
            mMessageListeners.add(listener);
        }
    }

    public void removeMessageListener(TIMMessageListener listener) {
        mMessageListeners.remove(listener);
    }

    /** The signed-in user's conversation with peer, made empty on first use. */
    public synchronized TIMConversation getConversation(TIMConversationType type, String peer) {
        LinkedHashMap<String, TIMConversation> map = conversationsOfLoginUser();
        String key = type + ":" + peer;
        TIMConversation conversation = map.get(key);
        if (conversation == null) {
            conversation = new TIMConversation(type, peer);
            map.put(key, conversation);
        }
        return conversation;
    }

    /** Every conversation of the signed-in user, including ones without messages yet. */
    public synchronized List<TIMConversation> getConversationList() {
        return new ArrayList<TIMConversation>(conversationsOfLoginUser().values());
    }

    private LinkedHashMap<String, TIMConversation> conversationsOfLoginUser() {
        String user = mLoginUser == null ? "" : mLoginUser;
        LinkedHashMap<String, TIMConversation> map = mConversations.get(user);
        if (map == null) {
            map = new LinkedHashMap<String, TIMConversation>();
            mConversations.put(user, map);
        }
        return map;
    }

    /** Hands new messages to the listeners on the main thread; a listener returning true stops the rest. */
    void dispatchNewMessages(final List<TIMMessage> msgs) {
        post(new Runnable() {
            @Override
            public void run() {
                for (TIMMessageListener listener : mMessageListeners) {
                    if (listener.onNewMessages(msgs)) {
                        break;
                    }
                }
            }
        });
    }

    /** Callbacks arrive on the main thread, after the call returns, as the SDK's do. */
    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
