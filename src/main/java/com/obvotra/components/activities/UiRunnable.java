/*
 * Posts a ProgressUiUpdate built around this runnable and its activity to the activity's UI
 * thread.
 */
package com.obvotra.components.activities;

class UiRunnable implements Runnable {
    final DoneVideoActivity activity;

    UiRunnable(DoneVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new ProgressUiUpdate(this));
    }
}
