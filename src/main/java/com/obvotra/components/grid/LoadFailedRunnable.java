/*
 * Handles a failed page load. It stops the spinner, clears loadMore, and offers a refresh only
 * when there is nothing already on screen.
 */
package com.obvotra.components.grid;

import com.obvotra.components.util.Utils;

class LoadFailedRunnable implements Runnable {
    final LazyMenuAbs fragment;

    LoadFailedRunnable(LazyMenuAbs lazyMenuAbs) {
        this.fragment = lazyMenuAbs;
    }

    public void run() {
        Utils.logDebug("NO_XML", "Entro");
        fragment.swipeRefreshLayout.setRefreshing(false);
        fragment.loadMore = false;
        // With items already shown, they are kept and just redrawn rather than being replaced by
        // the refresh view.
        if (fragment.adapter == null || fragment.adapter.isEmpty()) {
            fragment.showRefresh();
        } else {
            fragment.adapter.notifyDataSetChanged();
            Utils.logDebug("LazyMenuAbs", "Showing retry");
        }
    }
}
