/*
 * Sets the activity's delayElapsed flag, which later lifecycle callbacks pass on to the current
 * fragment's loading state.
 */
package com.obvotra.components.activities;

class DrawerReadyRunnable implements Runnable {

    final NavigationDrawerActivity activity;

    DrawerReadyRunnable(NavigationDrawerActivity activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.delayElapsed = true;
    }
};
