/*
 * Runs loadEventCounts; onCreate starts it on a separate thread, which keeps that network work off
 * the main thread.
 */
package com.obvotra.components.activities;

class EventCountsRunnable implements  Runnable{

    final NavigationDrawerActivity activity;

    EventCountsRunnable(NavigationDrawerActivity activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.loadEventCounts(activity);
    }
}
