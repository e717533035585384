/*
 * Opens the drawer on early launches; setupDrawer posts it one second after start-up unless the
 * intent is a search.
 */
package com.obvotra.components.activities;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

class LaunchCountRunnable implements Runnable {

    final NavigationDrawerActivity activity;

    LaunchCountRunnable(NavigationDrawerActivity activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());
        long launch_count = sharedPref.getLong("launch_count", 0l);

        // An unset count reads as 0, so values 0 to 3 open the drawer and 4 onward do not; nothing
        // here increments the count.
        if (launch_count <= 3) {
            activity.openDrawer();
        }
    }
};
