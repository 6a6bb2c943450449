/*
 * Tracks the app's live activities in creation order. onActivityCreated appends each activity and
 * onActivityDestroyed removes it, so the list is only filled while this instance is registered for
 * lifecycle callbacks. One static instance is shared. getActivities returns a copy, and both
 * finish methods loop over such a copy, so changes to the list during the loop do not disturb it.
 * finishActivity matches the exact runtime class, not subclasses. finishAllActivity also empties
 * the list at once, rather than waiting for each destroy callback.
 */
package com.zenbetro.filepicker.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the app's live activities (App registers it for the activity lifecycle) so that code
 * outside a screen can find HomeActivity or close screens.
 */
public class AppManager implements Application.ActivityLifecycleCallbacks {
    private static final AppManager instance = new AppManager();
    private final List<Activity> activities = new ArrayList<>();

    public static AppManager getAppManager() {
        return instance;
    }

    public List<Activity> getActivities() {
        return new ArrayList<>(activities);
    }

    public void finishActivity(Class<?> cls) {
        for (Activity activity : getActivities()) {
            if (activity.getClass().equals(cls)) {
                activity.finish();
            }
        }
    }

    public void finishAllActivity() {
        for (Activity activity : getActivities()) {
            activity.finish();
        }
        activities.clear();
    }

    @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) { activities.add(activity); }
    @Override public void onActivityStarted(Activity activity) { }
    @Override public void onActivityResumed(Activity activity) { }
    @Override public void onActivityPaused(Activity activity) { }
    @Override public void onActivityStopped(Activity activity) { }
    @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }
    @Override public void onActivityDestroyed(Activity activity) { activities.remove(activity); }
}
