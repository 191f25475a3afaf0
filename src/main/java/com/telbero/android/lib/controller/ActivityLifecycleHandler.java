package com.telbero.android.lib.controller;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import com.telbero.android.lib.common.HtmlPatterns;
import com.telbero.android.lib.view.SGActivityAbstract;

/**
 * Counts the started activities of the application and tells the registering activity when the
 * app goes to the background (no activity started) and back to the foreground.
 */
public class ActivityLifecycleHandler implements Application.ActivityLifecycleCallbacks, HtmlPatterns {

    private String tag = getClass().getSimpleName();

    /**
     * Held until this activity is destroyed, which is when the callbacks are unregistered.
     */
    private SGActivityAbstract activity;

    /**
     * Counts starts minus stops across every activity of the app, not only the registering one.
     */
    private int startedActivities = 0;

    public ActivityLifecycleHandler(SGActivityAbstract activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityCreated(Activity created, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity started) {
        // Switching between two activities of the app starts the next one before the previous
        // one stops, so the count only drops to 0 when the app leaves the screen.
        if (startedActivities == 0) {
            Log.v(tag, "app enters foreground with: " + started.getClass().getSimpleName());
            // Runs before the increment, so it fires once per change of the count from 0 to 1.
            activity.onEnterForeground();
        }
        startedActivities++;
    }

    @Override
    public void onActivityResumed(Activity resumed) {
    }

    @Override
    public void onActivityPaused(Activity paused) {
    }

    @Override
    public void onActivityStopped(Activity stopped) {
        // Keeps the count from going negative when a stop arrives for an activity started before
        // this handler was registered.
        if (startedActivities > 0) {
            startedActivities--;
            if (startedActivities == 0) {
                // Fires once per change of the count from 1 to 0.
                Log.v(tag, "app enters background with: " + stopped.getClass().getSimpleName());
                activity.onEnterBackground();
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity saved, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity destroyed) {
        // A recreated activity registers its own handler, so this one leaves with its activity.
        if (destroyed == activity) {
            activity.getApplication().unregisterActivityLifecycleCallbacks(this);
        }
    }
}
