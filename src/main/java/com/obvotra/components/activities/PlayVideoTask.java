/*
 * Background task that attaches prepared, completion and error listeners to the activity's video
 * view, if it has one. Each listener is given this task and reaches the activity through its
 * activity field, so setup continues in PreparedListener once the video is ready.
 */
package com.obvotra.components.activities;

import android.os.AsyncTask;

class PlayVideoTask extends AsyncTask<Void, Void, Void> {
    final DoneVideoActivity activity;

    PlayVideoTask(DoneVideoActivity doneVideoActivity) {
        activity = doneVideoActivity;
    }

    protected Void doInBackground(Void... args) {
        com.obvotra.components.util.Utils.logDebug("DoneVideoActivity", "PLAYVIDEO");

        if (activity.videoView != null) {
            activity.videoView.setOnPreparedListener(new PreparedListener(this));
            activity.videoView.setOnCompletionListener(new VideoLoopListener(this));
            activity.videoView.setOnErrorListener(new VideoErrorListener(this));
        }
        return null;
    }
}
