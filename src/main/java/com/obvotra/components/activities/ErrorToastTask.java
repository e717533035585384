/*
 * Shows a short toast with the activity's error_short string, then posts the activity's
 * errorRunnable to run on the UI thread.
 */
package com.obvotra.components.activities;

import android.widget.Toast;

import com.obvotra.components.StringResources;

class ErrorToastTask implements Runnable {
    final DoneVideoActivity activity;

    ErrorToastTask(DoneVideoActivity doneVideoActivity) {
        activity = doneVideoActivity;
    }

    public void run() {
        Toast.makeText(activity, activity.getString(StringResources.error_short), Toast.LENGTH_SHORT).show();
        activity.runOnUiThread(activity.errorRunnable);
    }
}
