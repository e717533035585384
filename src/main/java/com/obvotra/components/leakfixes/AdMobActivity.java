package com.obvotra.components.leakfixes;

import android.app.Activity;

/**
 * Keeps the activity that AdMob's views and interstitials are built with; LeakFixes drops it
 * when that activity is destroyed.
 */
public final class AdMobActivity {

    private static AdMobActivity instance;
    private final Activity activity;

    private AdMobActivity(Activity activity) {
        this.activity = activity;
    }

    public static void initialize(Activity activity) {
        instance = new AdMobActivity(activity);
    }

    public static AdMobActivity getInstance() {
        return instance;
    }

    public static Activity getActivity() {
        return instance == null ? null : instance.activity;
    }

    static void release(Activity activity) {
        if (instance != null && instance.activity == activity)
            instance = null;
    }
}
