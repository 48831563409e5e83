// Stand-in for Tencent's TLS login service: remembers the last signed-in account and its sig (memory, and preferences once given a context).
package com.tencent.qcloud.tlslibrary.service;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

public class TLSService {
    private static final String PREFS = "tls_service";
    private static final String KEY_LAST = "last_user";
    private static final String KEY_SIG = "sig_";
    private static TLSService instance;

    private SharedPreferences mPrefs;
    private String mLastUser;
    private final Map<String, String> mSigs = new HashMap<String, String>();

    public static synchronized TLSService getInstance() {
        if (instance == null) {
            instance = new TLSService();
        }
        return instance;
    }

    /** Keeps the accounts in the app's preferences from now on, so they outlive the process. */
    public synchronized void init(Context context) {
        mPrefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (mLastUser != null) {
            mPrefs.edit().putString(KEY_LAST, mLastUser).putString(KEY_SIG + mLastUser, mSigs.get(mLastUser)).apply();
        }
    }

    /** The identifier of the last account signed in, or null. */
    public synchronized String getLastUserIdentifier() {
        if (mLastUser == null && mPrefs != null) {
            mLastUser = mPrefs.getString(KEY_LAST, null);
        }
        return mLastUser;
    }

    /** The sig kept for the account, or null. */
    public synchronized String getUserSig(String identifier) {
        if (identifier == null) {
            return null;
        }
        String sig = mSigs.get(identifier);
        if (sig == null && mPrefs != null) {
            sig = mPrefs.getString(KEY_SIG + identifier, null);
        }
        return sig;
    }

    /** Records a successful sign-in. */
    public synchronized void saveUserSig(String identifier, String sig) {
        mLastUser = identifier;
        mSigs.put(identifier, sig);
        if (mPrefs != null) {
            mPrefs.edit().putString(KEY_LAST, identifier).putString(KEY_SIG + identifier, sig).apply();
        }
    }

    /** Forgets the account's sig, and the account itself if it was the last one. */
    public synchronized void clearUserInfo(String identifier) {
        if (identifier == null) {
            return;
        }
        mSigs.remove(identifier);
        boolean wasLast = identifier.equals(getLastUserIdentifier());
        if (wasLast) {
            mLastUser = null;
        }
        if (mPrefs != null) {
            SharedPreferences.Editor editor = mPrefs.edit().remove(KEY_SIG + identifier);
            if (wasLast) {
                editor.remove(KEY_LAST);
            }
            editor.apply();
        }
    }
}
