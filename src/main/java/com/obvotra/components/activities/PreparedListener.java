/*
 * Handles the moment the activity's video is ready. It reveals the video view, starts looped
 * playback and installs buffering and completion listeners, then finishes the screen's setup:
 * menu, saved state, title, and hiding the render container for local creations. It also reports
 * the finish and the time taken to analytics, and sets the shared ProgressBackgroundThread.status
 * to FINISH.
 */
package com.obvotra.components.activities;

import android.annotation.SuppressLint;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.View;

import com.obvotra.components.BoolResourceIds;
import com.obvotra.components.ResourceIds;
import com.obvotra.components.StringResources;
import com.obvotra.components.util.Utils;

import io.zentevan.opengl.ProgressBackgroundInterface.Status;

class PreparedListener implements MediaPlayer.OnPreparedListener {
    final PlayVideoTask task;

    PreparedListener(PlayVideoTask playVideoTask) {
        task = playVideoTask;
    }

    @SuppressLint("NewApi")
    public void onPrepared(MediaPlayer mediaplayer) {
        task.activity.videoView.setVisibility(View.VISIBLE);

        if (task.activity.getResources().getBoolean(BoolResourceIds.isTablet)) {
            task.activity.applyThumbnailLayout(null, false);
        }

        // Player calls can throw if the player is no longer usable; such failures are logged and
        // the rest of the screen setup below still runs.
        try {

            mediaplayer.setLooping(true);

            if (!mediaplayer.isPlaying()) {
                mediaplayer.start();
            }

            mediaplayer.setOnBufferingUpdateListener(new BufferingListener(this));
            mediaplayer.setOnCompletionListener(new CompletionListener(this));

        } catch (Exception e) {
            Utils.logError("ERROR", "mp illegal state, maybe closed");
            Utils.logException(e);
        }

        task.activity.setupMenu();

        task.activity.loadState();

        task.activity.getSupportActionBar().setTitle(task.activity.getString(StringResources.nice_work));

        if (task.activity.localCreation) {
            if (task.activity.findViewById(ResourceIds.render_container) != null) {
                task.activity.findViewById(ResourceIds.render_container).setVisibility(View.GONE);
            }
        }

        // Elapsed uptime since the activity's startTimeMs, e.g. 10000 at start and 14500 now gives
        // 4500 ms; uptime does not count deep sleep.
        long timeSpentMs = SystemClock.uptimeMillis() - task.activity.startTimeMs;

        com.obvotra.components.util.Analytics.sendEvent("video", "done", task.activity.sourceName);
        com.obvotra.components.util.Analytics.sendTiming("item", timeSpentMs, "done", task.activity.sourceName);

        ProgressBackgroundThread.status = Status.FINISH;
    }
}
