/*
 * Goes straight to the activity's error handler, with no analytics, dialog or toast of its own.
 */
package com.obvotra.components.activities;

class FallbackRunnable implements Runnable {
    final DoneVideoActivity activity;

    FallbackRunnable(DoneVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.errorRunnable.run();
    }
}
