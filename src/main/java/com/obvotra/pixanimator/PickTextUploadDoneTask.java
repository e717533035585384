/*
 * Run on the UI thread after the render post succeeds, it downloads the result image into
 * PickText's imageFile; the timestamp query parameter keeps caches from serving an older image for
 * the same URL.
 */
package com.obvotra.pixanimator;

import com.obvotra.components.cache.FileSaver;
import com.obvotra.components.network.FileDownloadTask;

class PickTextUploadDoneTask implements Runnable {

    final PickTextUploadTask outer;

    final String url;

    PickTextUploadDoneTask(PickTextUploadTask outer, String url) {
        this.outer = outer;
        this.url = url;
    }

    @Override
    public void run() {
        String cacheBreaker = FileSaver.timestamp();
        new FileDownloadTask(new PickTextDownloadListener(this), outer.owner.imageFile).execute(url + "?cachebreaker="+ cacheBreaker);
    }
}
