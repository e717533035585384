/*
 * Background job that downloads the effect's texture video for daeId, choosing the resolution from
 * the quality option. It reports through the static DoneVideo.textureStatus. On success
 * texturePath is set and the status becomes Successfull; otherwise the status is Error.
 */
package com.obvotra.pixanimator;

import com.obvotra.components.cache.CacheUtils;
import com.obvotra.components.network.HttpUtils;
import com.obvotra.components.network.ServerResolver;
import com.obvotra.components.util.Utils;

class TextureDownloadRunnable implements Runnable {
    final DoneVideo video;

    TextureDownloadRunnable(DoneVideo video) {
        this.video = video;
    }

    @Override
    public void run() {
        // Quality "large" gives m = 2 and the 704x576 CDN folder, while anything else uses
        // 352x288. The same large flag is passed to getCachePath.
        int m = 1;
        if (video.options.quality.equals("large")) {
            m = 2;
        }

        DoneVideo.textureStatus = TaskStatus.Progress;
        // Set on the activity once downloaded: the caller stores "launch" there after starting this thread.
        String path = CacheUtils.getCachePath(video, video.options.daeId,"texture.mp4",video.options.quality.equals("large"));
        Utils.logDebug("DoneVideo", "texture_path_run: " + path);
        boolean downloaded = HttpUtils.download(ServerResolver.getCdnServer(video) + "/cdn/videos/" + m*352 + "x" + m*288 + "/" + video.options.daeId + ".mp4", path);
        if (downloaded) {
            video.texturePath = path;
            DoneVideo.textureStatus = TaskStatus.Successfull;
        }
        else {
            DoneVideo.textureStatus = TaskStatus.Error;
        }
    }
}
