package com.vallaria.ad.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Tracks the app's activities from the application's lifecycle callbacks: those alive (created,
 * not yet destroyed) in start order, and the one in the foreground. Registered once with the
 * Application when the ad layer is set up (AdSdkManager2.initWithDisabledIds).
 */
public class ActivityManager implements Application.ActivityLifecycleCallbacks {
    private static final ActivityManager INSTANCE = new ActivityManager();

    private final List<WeakReference<Activity>> activities = new ArrayList<>();
    private WeakReference<Activity> focusActivity;
    private Application registeredWith;

    public static ActivityManager getInstance() {
        return INSTANCE;
    }

    /** Starts tracking the application's activities; a second call with the same one does nothing. */
    public synchronized void register(Application application) {
        if (application == null || application == registeredWith) {
            return;
        }
        if (registeredWith != null) {
            registeredWith.unregisterActivityLifecycleCallbacks(this);
        }
        registeredWith = application;
        application.registerActivityLifecycleCallbacks(this);
    }

    /** The activity started last that is still alive, or null. */
    public synchronized Activity getCurrentActivity() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i).get();
            if (activity != null && !activity.isFinishing()) {
                return activity;
            }
        }
        return null;
    }

    /** The activity in the foreground (resumed and not yet paused), or null. */
    public synchronized Activity getFocusActivity() {
        return focusActivity == null ? null : focusActivity.get();
    }

    /** Whether an activity of this class is alive. */
    public synchronized boolean isRunning(Class<? extends Activity> activityClass) {
        for (WeakReference<Activity> ref : activities) {
            Activity activity = ref.get();
            if (activity != null && activity.getClass() == activityClass && !activity.isFinishing()) {
                return true;
            }
        }
        return false;
    }

    /** Finishes every live activity of this class. */
    public synchronized void finishActivity(Class<? extends Activity> activityClass) {
        for (WeakReference<Activity> ref : new ArrayList<>(activities)) {
            Activity activity = ref.get();
            if (activity != null && activity.getClass() == activityClass && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    @Override
    public synchronized void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(new WeakReference<>(activity));
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public synchronized void onActivityResumed(Activity activity) {
        focusActivity = new WeakReference<>(activity);
    }

    @Override
    public synchronized void onActivityPaused(Activity activity) {
        if (getFocusActivity() == activity) {
            focusActivity = null;
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public synchronized void onActivityDestroyed(Activity activity) {
        Iterator<WeakReference<Activity>> iterator = activities.iterator();
        while (iterator.hasNext()) {
            Activity tracked = iterator.next().get();
            if (tracked == null || tracked == activity) {
                iterator.remove();
            }
        }
        if (getFocusActivity() == activity) {
            focusActivity = null;
        }
    }
}
