/*
 * Marks the overlay load as failed. If the Go menu item exists, it replaces the item's action view
 * with an inflated retry layout whose click runs RetryClickListener.
 */
package com.obvotra.pixanimator;

import android.content.Context;
import android.support.v4.view.MenuItemCompat;
import android.view.LayoutInflater;
import android.view.View;

import com.obvotra.components.util.Utils;

class ShowRetryRunnable implements Runnable {
    final Adjust adjust;

    ShowRetryRunnable(Adjust adjust) {
        this.adjust = adjust;
    }

    @Override
    public void run() {
        Utils.logDebug(adjust.tag, "set go retry goItem:" + String.valueOf(adjust.goMenuItem));
        // loadFailed is set even when the menu item is missing. goPending, by contrast, is only
        // cleared when the retry view is installed.
        adjust.loadFailed = true;
        if (adjust.goMenuItem != null) {
            LayoutInflater inflater = (LayoutInflater) adjust.getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            View v = inflater.inflate(R.layout.retry_load, null);
            v.setOnClickListener(new RetryClickListener(this));
            adjust.goPending = false;
            MenuItemCompat.setActionView(adjust.goMenuItem, v);
            Utils.logDebug(adjust.tag, "load failed");
        }
    }
}
