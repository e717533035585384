/*
 * Shows the server error dialog for a background progress thread, reading the thread's activity
 * when it runs, so a thread with no activity attached shows nothing.
 */
package com.obvotra.components.activities;

import com.obvotra.components.network.InternetUtils;

/**********************************
 * Runnable that notifies of server error
 *****************************/
class ActivityUpdateRunnable implements Runnable {
    final ProgressBackgroundThread owner;

    ActivityUpdateRunnable(ProgressBackgroundThread owner){
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.getActivity()!= null)
            InternetUtils.showServerErrorDialog(owner.getActivity());
    }
}
