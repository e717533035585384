/*
 * Calls the Lb, API, CDN, search and assets server refresh routines one after another; onCreate
 * runs it on a background thread so they do not delay start-up.
 */
package com.obvotra.components.activities;

import com.obvotra.components.network.ServerResolver;

class SettingsLoadRunnable implements Runnable{

    final NavigationDrawerActivity activity;

    SettingsLoadRunnable(NavigationDrawerActivity activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        //init API servers
        ServerResolver.refreshLbServer(activity);
        ServerResolver.refreshApiServer(activity);
        ServerResolver.refreshCdnServer(activity);
        ServerResolver.refreshSearchServer(activity);
        ServerResolver.refreshAssetsServer(activity);
    }
}
