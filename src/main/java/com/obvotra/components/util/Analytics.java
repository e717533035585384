/*
 * Sets up a Google Analytics tracker chosen by the app's package name and sends event and timing
 * hits through it. initAnalytics must run first: until it does, tracker is null and sendEvent and
 * sendTiming drop every hit, as they also do whenever AppConfig.analyticsEnabled is false.
 * optOutAnalytics and ensureAnalyticsInit work on the same static analytics and tracker fields.
 */
package com.obvotra.components.util;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Logger;
import com.google.android.gms.analytics.Tracker;

public class Analytics {

    /**
     * Google Analytics
     */
    public static GoogleAnalytics analytics;
    public static Tracker tracker;

    /**
     * Returns the tracking id for a known package, and null for any other package, which makes
     * initAnalytics switch analytics off.
     */
    public static String trackingIdFor(Application app) {
        String app_package = app.getPackageName();

        String trackingId = null;
        if (app_package.equals("com.superphoto")) {
            trackingId = "UA-XXXXXXXX-4";
        } else if (app_package.equals("com.superphotofull")) {
            trackingId = "UA-XXXXXXXX-10";
        } else if (app_package.equals("com.photomontager")) {
            trackingId = "UA-XXXXXXXX-5";
        } else if (app_package.equals("com.photomontagerfull")) {
            trackingId = "UA-XXXXXXXX-12";
        } else if (app_package.equals("com.photofacer")) {
            trackingId = "UA-XXXXXXXX-15";
        } else if (app_package.equals("com.photofacerfull")) {
            trackingId = "UA-XXXXXXXX-14";
        } else if (app_package.equals("com.obvotra.pixanimator")) {
            trackingId = "UA-XXXXXXXX-16";
        }
        return trackingId;
    }

    /** Send a tracker event for analytics per category */
    public static void sendEvent(String category, String action, String label) {
        if (AppConfig.analyticsEnabled && tracker != null) {
            tracker.send(new HitBuilders.EventBuilder()
                    .setCategory(category)
                    .setAction(action)
                    .setLabel(label)
                    .build());
        }
    }

    /** Send a tracker event from a screen */
    public static void trackEvent(android.content.Context context, String category, String action, String label) {
        // The context is ignored; this only forwards to sendEvent.
        sendEvent(category, action, label);
    }

    /** send a tracking event for timing */
    public static void sendTiming(String category, long value, String variable, String label) {
        if (AppConfig.analyticsEnabled && tracker != null) {
            // Build and send timing.
            tracker.send(new HitBuilders.TimingBuilder()
                    .setCategory(category)
                    .setValue(value)
                    .setVariable(variable)
                    .setLabel(label)
                    .build());
        }
    }

    public static void initAnalytics(Application app) {
        String trackingId = trackingIdFor(app);

        // An unknown package, or an sdkVersion below 9, clears analyticsEnabled. Nothing in this
        // class sets it back to true, so every later send call stays silent.
        if (trackingId == null || AppConfig.sdkVersion < 9) {
            AppConfig.analyticsEnabled = false;
        }

        if (AppConfig.analyticsEnabled) {

            analytics = GoogleAnalytics.getInstance(app);
            // Hits are batched and dispatched every 60 * 30 = 1800 seconds, that is, every half
            // hour.
            analytics.setLocalDispatchPeriod(60 * 30);

            // Clearing opt-out here undoes any earlier optOutAnalytics call whenever this branch
            // runs.
            analytics.setAppOptOut(false);

            analytics.setDryRun(false);

            if (AppConfig.debugBuild)
            analytics.getLogger().setLogLevel(Logger.LogLevel.VERBOSE);

            tracker = analytics.newTracker(trackingId);
            tracker.setAnonymizeIp(true);
            tracker.enableAdvertisingIdCollection(true);
            tracker.enableAutoActivityTracking(true);
        }
    }

    /**
     * Fetches the GoogleAnalytics instance when initAnalytics never created one, so opting out
     * also works when analytics was disabled.
     */
    public static void optOutAnalytics(Application app) {
        if (analytics == null) {
            analytics = GoogleAnalytics.getInstance(app);
        }
        if (analytics != null) {
            analytics.setAppOptOut(true);
        }
    }

    /**
     * Init analytics (with safety enabled) on application onCreate
     */
    public static void ensureAnalyticsInit(Application app) {
        // Re-runs initAnalytics when either field is missing or the app is opted out. While
        // analyticsEnabled is still true, this clears the opt-out, so after optOutAnalytics this
        // call turns reporting back on with a new tracker.
        if (analytics == null || tracker == null || analytics.getAppOptOut()) {
            initAnalytics(app);
        }
    }
}
