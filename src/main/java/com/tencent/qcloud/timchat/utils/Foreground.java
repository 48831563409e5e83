/*
 * Tracks whether any activity of the app is visible by counting started activities through
 * lifecycle callbacks. init registers one instance with the Application, and get and isForeground
 * then answer from that count. Only the started and stopped callbacks change state.
 */
package com.tencent.qcloud.timchat.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * 应用前后台监视：有已开始（started）的 Activity 即为前台
 */
public class Foreground implements Application.ActivityLifecycleCallbacks {

    private static Foreground instance;

    /**
     * Number of activities started and not yet stopped; above zero means the app is in the
     * foreground.
     */
    private int mStarted = 0;

    /**
     * 在 Application.onCreate 中调用一次
     */
    public static Foreground init(Application application) {
        if (instance == null) {
            instance = new Foreground();
            // Registered only when the instance is first made, so calling init again never counts
            // each event twice.
            application.registerActivityLifecycleCallbacks(instance);
        }
        return instance;
    }

    /**
     * init 之前为 null
     */
    public static Foreground get() {
        return instance;
    }

    public boolean isForeground() {
        return mStarted > 0;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        mStarted++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // A stop whose start came before registration has no matching increment, so the count
        // stops at zero instead of going negative.
        if (mStarted > 0) {
            mStarted--;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
