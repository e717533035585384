/*
 * Re-enables the notifications row and its toggle on the settings fragment.
 */
package com.obvotra.components.grid;

import com.obvotra.components.util.Utils;

class EnableButtonsRunnable implements Runnable {
    final SettingsFragment owner;

    EnableButtonsRunnable(SettingsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Both views are enabled inside one try, and any exception is only logged, so a failure
        // never reaches whoever posted this runnable.
        try {
            owner.notificationsLayout.setEnabled(true);
            owner.notificationsToggle.setEnabled(true);
        } catch (Exception e) {
            Utils.logError("Settings", "Handler failed to activate notification button");
        }
    }
}
