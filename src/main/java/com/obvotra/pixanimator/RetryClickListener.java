/*
 * Handles a retry click after a failed overlay load. It clears loadFailed and downloads the
 * template again if the effect is a favorite. It then restarts loading the overlay image with
 * Adjust's load and progress runnables and shows the Go progress again. Adjust is reached through
 * the ShowRetryRunnable that created this listener.
 */
package com.obvotra.pixanimator;

import android.view.View;

import com.obvotra.components.util.Favorites;
import com.obvotra.components.util.Utils;

class RetryClickListener implements View.OnClickListener {
    final ShowRetryRunnable retry;

    RetryClickListener(ShowRetryRunnable showRetryRunnable) {
        this.retry = showRetryRunnable;
    }

    @Override
    public void onClick(View view) {
        retry.adjust.loadFailed = false;
        if (Favorites.isFavorite(retry.adjust.effectSettings.daeId, retry.adjust)) {
            Favorites.downloadTemplate(retry.adjust, retry.adjust.effectSettings.daeId, retry.adjust.overlayPath);
        }
        Utils.logDebug(retry.adjust.tag, "load retried");
        retry.adjust.frameView.loadImage(retry.adjust.overlayPath, retry.adjust.loadRunnable, retry.adjust.progressRunnable);
        retry.adjust.showGoProgress();
    }
}
