/*
 * Moves the activity's progress bar forward, looking the bar up on first use. It never moves the
 * bar backwards and ignores values of zero or less; for example, a bar at 40 ignores 30 and
 * accepts 55.
 */
package com.obvotra.components.activities;

/*******************************************************************************************
 * Runnable that updates the rendering progress bar
 ************************************************************************/
class ProgressUpdateRunnable implements Runnable {
    final DoneVideoActivity activity;
    final int progress;

    ProgressUpdateRunnable(DoneVideoActivity activity, int progress) {
        this.activity = activity;
        this.progress = progress;
    }

    @Override
    public void run() {
        if (activity.progressBar == null) activity.progressBar = activity.getProgressBar();
        if (activity.progressBar.getProgress() < progress && progress > 0)
            activity.progressBar.setProgress(progress);
    }
}
