/*
 * Background job that downloads the effect's DAE model, named by daeId, into the cache. It reports
 * through the static DoneVideo.daeStatus. The status is Progress first, then Successfull with
 * daePath set, or Error with daePath left untouched.
 */
package com.obvotra.pixanimator;

import com.obvotra.components.cache.CacheUtils;
import com.obvotra.components.network.HttpUtils;
import com.obvotra.components.network.ServerResolver;
import com.obvotra.components.util.Utils;

class DaeDownloadRunnable implements Runnable {
    final DoneVideo video;

    DaeDownloadRunnable(DoneVideo video) {
        this.video = video;
    }

    @Override
    public void run() {
        DoneVideo.daeStatus = TaskStatus.Progress;
        // Set on the activity once downloaded: the caller stores "launch" there after starting this thread.
        String path = CacheUtils.getCachePath(video,video.options.daeId,"dae.dae",false);
        Utils.logDebug("DoneVideo", "dae_path_run: " + path);
        boolean downloaded = HttpUtils.download(ServerResolver.getCdnServer(video) + "/cdn/videos/dae/" + video.options.daeId + ".dae", path);
        if (downloaded) {
            video.daePath = path;
            DoneVideo.daeStatus = TaskStatus.Successfull;
        }
        else {
            DoneVideo.daeStatus = TaskStatus.Error;
        }
    }
}
