/*
 * Background job that downloads an audio clip matched to the video's duration into the cache. It
 * reports through the shared static DoneVideo.audioStatus, which is Progress while the download
 * runs and then Successfull or Error. audioPath on the video is only set when the download
 * succeeds.
 */
package com.obvotra.pixanimator;

import com.obvotra.components.cache.CacheUtils;
import com.obvotra.components.network.HttpUtils;
import com.obvotra.components.network.ServerResolver;
import com.obvotra.components.util.Utils;

class AudioDownloadRunnable implements Runnable {
    final DoneVideo video;

    AudioDownloadRunnable(DoneVideo video) {
        this.video = video;
    }

    @Override
    public void run() {
        // Rounds the duration to the nearest ten and adds ten. Duration 23 gives (28 / 10) * 10 +
        // 10 = 30, and 25 gives 40. The result is then capped at 100, so the suffix is a multiple
        // of ten up to 100.
        int duration_of_sound = ((video.duration + 5) / 10) * 10 + 10;
        if (duration_of_sound > 100)
            duration_of_sound = 100;
        // The URL and the cache path use the same audio name and duration suffix, so each clip
        // length maps to its own file.
        String download_mp3_url = ServerResolver.getCdnServer(video) + "/cdn/images/pa_audio/" + video.options.defaultAudioPath + "_" + duration_of_sound + ".mp3";
        // Set on the activity once downloaded: the caller stores "launch" there after starting this thread.
        String path = CacheUtils.getAudioCachePath(video, video.options.defaultAudioPath,duration_of_sound);
        Utils.logDebug("DoneVideo","download_mp3_url: "+download_mp3_url);
        Utils.logDebug("DoneVideo","audio_duration: "+duration_of_sound);
        Utils.logDebug("DoneVideo", "audio_path_run: " + path);
        // The status is set before the blocking download starts, so it reads Progress for the
        // whole transfer.
        DoneVideo.audioStatus = TaskStatus.Progress;
        boolean downloaded = HttpUtils.download(download_mp3_url, path);
        if (downloaded) {
            video.audioPath = path;
            DoneVideo.audioStatus = TaskStatus.Successfull;
        }
        else {
            DoneVideo.audioStatus = TaskStatus.Error;
        }
    }
}
