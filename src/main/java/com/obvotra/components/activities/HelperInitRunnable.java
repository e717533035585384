/*
 * Trims the app's cache through the application context; onCreate runs it on a background thread
 * so the trimming does not block start-up.
 */
package com.obvotra.components.activities;

import com.obvotra.components.cache.CacheUtils;

class HelperInitRunnable implements Runnable{

    final NavigationDrawerActivity activity;

    HelperInitRunnable(NavigationDrawerActivity activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        //trim cache
        CacheUtils.trimCache(activity.getApplicationContext());
    }
}
