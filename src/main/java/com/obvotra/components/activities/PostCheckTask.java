/*
 * Moves onto the UI thread to run a ReadyCheckTask, which reaches the activity through this task.
 */
package com.obvotra.components.activities;

class PostCheckTask implements Runnable {
    final DoneVideoActivity activity;

    PostCheckTask(DoneVideoActivity doneVideoActivity) {
        activity = doneVideoActivity;
    }

    public void run() {
        activity.runOnUiThread(new ReadyCheckTask(this));
    }
}
