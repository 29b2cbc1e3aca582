/*
 * Keeps one shared tracker holding a weak reference to the last activity passed to setActivity,
 * and reports whether an activity is started by checking that App.instance's started-activity
 * count is above zero.
 */
package com.free.movie.ultis;

import android.app.Activity;

import com.free.movie.App;

import java.lang.ref.WeakReference;

public class ActivityTracker {
    private static ActivityTracker INSTANCE = new ActivityTracker();
    private WeakReference<Activity> activityRef;

    private ActivityTracker() {
    }

    public static ActivityTracker getInstance() {
        return INSTANCE;
    }

    public static boolean isEnabled() {
        return checkEnabled();
    }

    private static boolean checkEnabled() {
        return App.instance.getStartedActivities() > 0;
    }

    public void setActivity(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    /**
     * Returns null if setActivity was never called or if the referenced activity has since been
     * garbage collected.
     */
    public Activity getActivity() {
        if (this.activityRef != null) {
            return this.activityRef.get();
        }
        return null;
    }
}
