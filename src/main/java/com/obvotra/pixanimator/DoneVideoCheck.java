/*
 * Runs off the UI thread to decide whether a finished video can move on. It polls the static task
 * states shared on DoneVideo until the audio, texture and (for BLENDER effects) dae tasks leave
 * Progress, or until 30 one-second polls pass. For a successful BLENDER dae it uploads the file
 * and keeps the response in video.daeResult. Each failure path reports through errorRunnable, and
 * success posts doneFinishRunnable to the UI thread.
 */
package com.obvotra.pixanimator;

import com.obvotra.components.model.EffectType;
import com.obvotra.components.network.HttpUtils;
import com.obvotra.components.util.Favorites;
import com.obvotra.components.util.Utils;
import com.obvotra.ffmpeg.Muxing;

import java.io.File;

class DoneVideoCheck implements Runnable {

    final DoneVideo video;

    DoneVideoCheck(DoneVideo dv) {
        video = dv;
    }

    public void run() {
        // Counts one-second sleeps. After 30 of them the loop gives up, and any task still in
        // Progress then fails the status checks below.
        int count = 0;
        try {
            // wait up to 30 seconds for the audio, video and dae tasks to leave the progress state
            while ((DoneVideo.audioStatus == TaskStatus.Progress || DoneVideo.textureStatus == TaskStatus.Progress || (video.options.extraResource == EffectType.BLENDER
                    && DoneVideo.daeStatus == TaskStatus.Progress)) && count < 10 * 3) {
                Thread.sleep(1000);
                count++;
            }
        } catch (InterruptedException e) {
            Utils.logException(e);
            // An interrupt during the wait clears audioPath and reports through errorRunnable
            // only, without calling onError or cleanUp.
            video.audioPath = null;
            video.errorRunnable.run();
            return;
        }
        Utils.logError("DoneVideo", "audio_state: " + DoneVideo.audioStatus + ", video_state: " + DoneVideo.textureStatus
                + ", dae_state: " + DoneVideo.daeStatus + ", kindloop: " + video.options.extraResource + ", dae_path: " + video.daePath);
        // Uploads only after the dae succeeded with a path; otherwise daeResult keeps its earlier
        // value.
        if (video.options.extraResource == EffectType.BLENDER && DoneVideo.daeStatus == TaskStatus.Successfull && video.daePath != null) {
            video.daeResult = HttpUtils.uploadFile(new File(video.daePath));
        }
        // Fails on interruption, on a BLENDER upload result that is null, empty or "error", or on
        // a texture state other than Successfull.
        if (Thread.currentThread()
                .isInterrupted() || ((video.options.extraResource == EffectType.BLENDER
                && (video.daeResult == null || video.daeResult.equals("") || video.daeResult.equals("error")))
                || DoneVideo.textureStatus != TaskStatus.Successfull)) {
            video.onError(-1, video.getString(R.string.fail_retrieve_videos));
            video.cleanUp();
            video.errorRunnable.run();
        } else {
            Favorites.copyFavCacheToInternal(video, video.options.daeId);
            // Audio is checked only after the texture and dae checks pass, so an audio failure
            // gets its own message.
            if (!Thread.currentThread()
                    .isInterrupted() && DoneVideo.audioStatus != TaskStatus.Successfull) {
                video.onError(-1, video.getString(R.string.audio_error_check));
                video.audioPath = null;
                video.cleanUp();
                video.errorRunnable.run();
            } else {
                if (video.audioPath != null && !video.audioPath.equals("")) {
                    // Rejects audio shorter than video.duration. A null or empty audioPath skips
                    // this check and finishes directly.
                    if (Muxing.getDuration(video.audioPath) < video.duration) {
                        video.onError(-1, video.getString(R.string.audio_error_check));
                        video.cleanUp();
                        video.errorRunnable.run();
                    } else {
                        video.runOnUiThread(video.doneFinishRunnable);
                    }
                } else {
                    video.runOnUiThread(video.doneFinishRunnable);
                }
            }
        }
    }
}
