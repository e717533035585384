/*
 * Shows the server error dialog for the activity; the activity exposes an instance to subclasses
 * through its protected initRunnable field.
 */
package com.obvotra.components.activities;

import com.obvotra.components.network.InternetUtils;

class InitRunnable implements Runnable{

    final NavigationDrawerActivity activity;

    InitRunnable(NavigationDrawerActivity activity){
        this.activity = activity;
    }

    @Override
    public void run(){
        InternetUtils.showServerErrorDialog(activity);
    }
};
