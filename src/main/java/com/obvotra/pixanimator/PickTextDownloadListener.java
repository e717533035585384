package com.obvotra.pixanimator;

import com.obvotra.components.network.ProgressListener2;

class PickTextDownloadListener implements ProgressListener2 {

    final PickTextUploadDoneTask owner;

    PickTextDownloadListener(PickTextUploadDoneTask owner) {
        this.owner = owner;
    }

    @Override
    public void onProgress2(float progress) {
        // Only full completion (1) or a failed download (-1) acts; the loading flag chooses
        // between finishing (or the error) and refreshing.
        if (progress == 1) {
            if (!owner.outer.owner.loading) {
                owner.outer.owner.finishRunnable.run();
            } else {
                owner.outer.owner.refreshRunnable.run();
            }
        } else if (progress < 0) {
            if (!owner.outer.owner.loading) {
                owner.outer.owner.retryRunnable.run();
            } else {
                owner.outer.owner.refreshRunnable.run();
            }
        }
    }
}
