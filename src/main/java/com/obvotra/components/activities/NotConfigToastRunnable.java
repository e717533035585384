/*
 * Shows a long toast with the shared not-configured string, using the video activity as the
 * toast's context.
 */
package com.obvotra.components.activities;

import android.widget.Toast;

import com.obvotra.components.StringResources;

/*******************************************
 * Runnable that shows a "not configured" toast
 *********************************************/
class NotConfigToastRunnable implements Runnable {
    final DoneVideoActivity activity;

    NotConfigToastRunnable(DoneVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Toast.makeText(activity, StringResources.not_config, Toast.LENGTH_LONG).show();
    }
}
