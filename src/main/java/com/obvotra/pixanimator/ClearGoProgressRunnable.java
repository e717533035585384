/*
 * Removes the action view shown on the Adjust screen's Go menu item and resets its loadFailed and
 * goPending flags. This undoes the retry view that ShowRetryRunnable installs.
 */
package com.obvotra.pixanimator;

import android.annotation.SuppressLint;
import android.support.v4.view.MenuItemCompat;

import com.obvotra.components.util.Utils;

class ClearGoProgressRunnable implements Runnable {
    final Adjust adjust;

    ClearGoProgressRunnable(Adjust adjust) {
        this.adjust = adjust;
    }

    @SuppressLint("NewApi")
    @Override
    public void run() {
        Utils.logDebug(adjust.tag, "goItem : " + String.valueOf(adjust.goMenuItem));
        // If the menu item does not exist yet, nothing changes, and both flags keep their previous
        // values.
        if (adjust.goMenuItem != null) {
            Utils.logDebug(adjust.tag, "unset go progress");
            MenuItemCompat.setActionView(adjust.goMenuItem, null);
            adjust.loadFailed = false;
            adjust.goPending = false;
        }
    }
}
