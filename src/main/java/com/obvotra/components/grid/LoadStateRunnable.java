/*
 * Shows the no-internet dialog on the owner's activity and keeps it in the fragment's dialog
 * field, doing nothing when the fragment has no activity.
 */
package com.obvotra.components.grid;

import com.obvotra.components.network.InternetUtils;

class LoadStateRunnable implements Runnable {
    final SettingsFragment owner;

    LoadStateRunnable(SettingsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.getActivity() != null)
            owner.dialog = InternetUtils.showNoInternetDialog(owner.getActivity());
    }
}
