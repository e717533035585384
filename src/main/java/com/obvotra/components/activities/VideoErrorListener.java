/*
 * Handles playback errors for a PlayVideoTask by showing an alert, sending an analytics event
 * tagged with the activity's sourceName, and posting the activity's errorRunnable to the UI
 * thread.
 */
package com.obvotra.components.activities;

import android.media.MediaPlayer;

import com.obvotra.components.StringResources;
import com.obvotra.components.dialog.AlertHelper;
import com.obvotra.components.util.Analytics;

class VideoErrorListener implements MediaPlayer.OnErrorListener {
    final PlayVideoTask videoView;

    VideoErrorListener(PlayVideoTask videoView)
    {
        this.videoView = videoView;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra)
    {
        AlertHelper.showAlert(
        		videoView.activity.getString(StringResources.error_short),
                videoView.activity.getString(StringResources.error_video),
                videoView.activity);

        Analytics.sendEvent("video", "error", videoView.activity.sourceName);

        videoView.activity.runOnUiThread(videoView.activity.errorRunnable);

        // Returning true marks the error as handled, so MediaPlayer does not also call the
        // completion listener.
        return true;
    }
}
