/*
 * Finishes a render on the video screen. It first removes the OpenGL view, then either plays the
 * result or reports error -1 when the URL is null. With a URL it stores it as the upload URL and
 * fills the progress bar. It also asks the server resolver for the remote save preference on
 * server renders when remote saving is configured. It then sets up the video view with the URL and
 * starts playback through PlayVideoTask.
 */
package com.obvotra.components.activities;

import android.net.Uri;

import com.obvotra.components.dialog.LogDialog;
import com.obvotra.components.network.ServerResolver;
import com.obvotra.components.util.AppConfig;
import com.obvotra.components.util.Utils;

import io.zentevan.opengl.ProgressBackgroundInterface;

/**********************************************************************
 * Runnable that notifies that rendering is done
 *****************/
class VideoUrlRunnable implements Runnable {
    final DoneVideoActivity activity;
    final String videoUrl;
    final String prefix;

    VideoUrlRunnable(DoneVideoActivity activity, String videoUrl, String prefix) {
        this.activity = activity;
        this.videoUrl = videoUrl;
        this.prefix = prefix;
    }

    @Override
    public void run() {
        activity.removeOpenGlView();

        if (videoUrl != null) {
            activity.uploadUrl = videoUrl;
            Utils.logDebug("DoneVideoActivity", "ENTRO EN VIDEO_URL: " + videoUrl);

            activity.onProgress(true, ProgressBackgroundInterface.PROGRESS_MAX_VALUE);

            if (AppConfig.debugDialog)
                LogDialog.showLogDialog("Nice work", activity);

            if (AppConfig.remoteSave && !activity.localCreation)
                ServerResolver.getPreference(activity, prefix, activity.getFileName());

            activity.initVideoView();
            Utils.logDebug("DoneVideoActivity", "video_url: " + videoUrl);

            activity.videoView.setVideoURI(Uri.parse(videoUrl));

            try {
                // Any exception from starting playback is only logged, leaving the video view set
                // up but not playing.
                new PlayVideoTask(activity).execute();
            } catch (Exception e) {
                Utils.logError("play video", "Activity already closed??");
                Utils.logException(e);
            }
        } else {
            activity.onError(-1, null);
        }
    }
}
