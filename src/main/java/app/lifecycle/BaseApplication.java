/*
 * Application base that keeps a static reference to itself and registers a LifecycleTracker. It
 * exposes the tracker's current activity and resumed state, and receives the tracker's background,
 * create and destroy callbacks through empty hooks that subclasses can override.
 */
package app.lifecycle;

import android.app.Activity;
import android.os.Bundle;

import androidx.multidex.MultiDexApplication;

import com.evdelin.framework.utils.Logger;

/**
 * Activity 生命周期回调监听
 */
public class BaseApplication extends MultiDexApplication implements LifecycleTracker.BackgroundListener,
        LifecycleTracker.LifecycleListener {

    private LifecycleTracker tracker = new LifecycleTracker();
    protected static BaseApplication instance;

    /**
     * 获取当前的BaseApplication
     */
    @SuppressWarnings("unchecked")
    public static <T extends BaseApplication> T getInstance() {
        // Before onCreate has run, this logs an error and returns null.
        if (instance == null) {
            Logger.e("BaseApplication", "sBaseApp not create or be terminated!");
        }
        // The cast is unchecked, so asking for a subclass type the application is not raises
        // ClassCastException at the call site.
        return (T) instance;
    }

    /**
     * 获取当前可见的Activity
     */
    public Activity getCurrentActivity() {
        return tracker != null ? tracker.getCurrentActivity() : null;
    }

    public boolean isAppResumed() {
        return tracker != null && tracker.isResumed();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        BaseApplication.instance = this;

        tracker.setBackgroundListener(this);
        tracker.setLifecycleListener(this);

        // Listeners are set before registration, so the very first callbacks already reach this
        // object.
        registerActivityLifecycleCallbacks(tracker);
    }

    @Override
    public void onBackground() {

    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
