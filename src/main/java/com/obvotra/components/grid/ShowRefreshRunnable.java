package com.obvotra.components.grid;

import com.obvotra.components.util.Utils;

/**
 * Starts the pull-to-refresh spinner to show that a grid update is in progress.
 */
class ShowRefreshRunnable implements Runnable {
    final LazyMenuAbs fragment;

    ShowRefreshRunnable(LazyMenuAbs lazyMenuAbs) {
        this.fragment = lazyMenuAbs;
    }

    public void run() {
        Utils.logDebug("LazyMenuAbs", "updateGridInProgress");
        // The state is checked first, so a spinner that is already running is left untouched.
        if (!fragment.swipeRefreshLayout.isRefreshing()) {
            fragment.swipeRefreshLayout.setRefreshing(true);
        }
    }
}
