/*
 * Logs every activity lifecycle event and derives two pieces of state from them: the most recently
 * resumed activity, and whether any activity is currently resumed. Pause clears the resumed flag
 * and resume sets it. When one activity replaces another, the new one's resume lands before the
 * old one's stop. So a stop that still finds the flag cleared is treated as the app going to
 * background and is reported to the background listener. Create and destroy are forwarded to the
 * lifecycle listener when one is set.
 */
package app.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.evdelin.framework.utils.Logger;

public class LifecycleTracker implements Application.ActivityLifecycleCallbacks {

    private static final String TAG = "ActivityLifecycle";

    public interface BackgroundListener {
        void onBackground();
    }

    public interface LifecycleListener {
        void onActivityCreated(final Activity activity, final Bundle savedInstanceState);
        void onActivityDestroyed(final Activity activity);
    }

    private BackgroundListener backgroundListener;
    private LifecycleListener lifecycleListener;
    private Activity currentActivity;
    private boolean resumed;

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public boolean isResumed() {
        return resumed;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        Logger.d(TAG, "onActivityCreated : " + activity.getLocalClassName());
        if (lifecycleListener == null) {
            return;
        }
        lifecycleListener.onActivityCreated(activity, savedInstanceState);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Logger.d(TAG, "onActivityDestroyed : " + activity.getLocalClassName());

        // The reference is cleared only if the destroyed activity is still the current one; A
        // destroyed after B resumed leaves B in place.
        if (currentActivity == activity) {
            currentActivity = null;
        }
        if (lifecycleListener == null) {
            return;
        }
        lifecycleListener.onActivityDestroyed(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Logger.d(TAG, "onActivityPaused : " + activity.getLocalClassName());

        resumed = false;
    }

    @Override
    public void onActivityResumed(Activity activity) {

        Logger.d(TAG, "onActivityResumed : " + activity.getLocalClassName());

        resumed = true;
        currentActivity = activity;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        Logger.d(TAG, "onActivitySaveInstanceState : " + activity.getLocalClassName());
    }

    @Override
    public void onActivityStarted(Activity activity) {
        Logger.d(TAG, "onActivityStarted : " + activity.getLocalClassName());
    }

    @Override
    public void onActivityStopped(Activity activity) {
        Logger.d(TAG, "onActivityStopped : " + activity.getLocalClassName());

        // Example: pressing home pauses A and then stops A with the flag false, so onBackground
        // fires. Switching from A to B resumes B before A stops, so it does not fire.
        if (backgroundListener != null && !resumed) {
            backgroundListener.onBackground();
        }
    }

    public void setBackgroundListener(BackgroundListener bgListener) {
        this.backgroundListener = bgListener;
    }

    public void setLifecycleListener(LifecycleListener lifecycleListener) {
        this.lifecycleListener = lifecycleListener;
    }
}
