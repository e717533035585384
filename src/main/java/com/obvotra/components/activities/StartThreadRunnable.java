/*
 * Starts the registered background thread for server renders. For local renders, or when no thread
 * is registered, it does nothing.
 */
package com.obvotra.components.activities;

class StartThreadRunnable implements Runnable{
    final DoneVideoActivity activity;

    StartThreadRunnable(DoneVideoActivity activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.localCreation) {
            ProgressBackgroundThread thread = ProgressBackgroundThread.getInstance();
            if (thread != null) {
                thread.start();
            }
        }
    }
}
