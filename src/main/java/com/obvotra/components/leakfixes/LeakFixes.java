/*
 * Registers one activity lifecycle listener with the application, at most once per process, whose
 * only job is to clear AdMobActivity's stored activity when that same activity is destroyed;
 * fixStaticLeaks and fixContextLeaks both just call apply.
 */
package com.obvotra.components.leakfixes;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Drops the static references to an activity (AdMobActivity) once that activity is destroyed.
 */
public final class LeakFixes implements Application.ActivityLifecycleCallbacks {

    /**
     * Read and set only inside the synchronized apply, so repeated or concurrent calls never
     * register a second listener.
     */
    private static boolean applied;

    public static void fixStaticLeaks(Application application) {
        apply(application);
    }

    public static void fixContextLeaks(Application application) {
        apply(application);
    }

    public static synchronized void apply(Application application) {
        if (!applied) {
            applied = true;
            application.registerActivityLifecycleCallbacks(new LeakFixes());
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // release compares by identity, so destroying any other activity leaves the stored one in
        // place.
        AdMobActivity.release(activity);
    }

    @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}
    @Override public void onActivityStarted(Activity activity) {}
    @Override public void onActivityResumed(Activity activity) {}
    @Override public void onActivityPaused(Activity activity) {}
    @Override public void onActivityStopped(Activity activity) {}
    @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
}
