/*
 * Records the application instance in a static field as soon as the base context is attached.
 * Through lifecycle callbacks it keeps a list of the activities created after that, adding each
 * one when it is created and removing it when it is destroyed. finishAllActivity uses that list to
 * close every screen at once, and onCreate also sets up the shared image loader.
 */
package cn.pelsanex.core.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * Application base: keeps the application context for framework code without one, and the
 * activities that are open so they can all be closed at once.
 */
public class BaseApplication extends Application {

    /**
     * Set in attachBaseContext and again in onCreate, so it is null only before the application is
     * attached.
     */
    public static Context context;

    private final List<Activity> openActivities = new ArrayList<Activity>();

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        context = this;
        // Only creation and destruction change the list, so the other callbacks are left empty.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                openActivities.add(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                openActivities.remove(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        // The screens load pictures through the shared image loader.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    /**
     * Finishes every open activity.
     */
    public void finishAllActivity() {
        // Iterates over a copy so that removals from the list during the loop cannot break the
        // iteration. Activities that are already finishing are skipped.
        for (Activity activity : new ArrayList<Activity>(openActivities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        openActivities.clear();
    }
}
