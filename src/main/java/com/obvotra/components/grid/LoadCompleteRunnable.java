/*
 * Finishes a page load on the UI side. It refreshes the adapter, shows either the no-results view
 * or the grid, and either chains the next page or stops the refresh spinner.
 */
package com.obvotra.components.grid;

import com.obvotra.components.util.Utils;

class LoadCompleteRunnable implements Runnable {
    final LazyMenuAbs fragment;

    LoadCompleteRunnable(LazyMenuAbs lazyMenuAbs) {
        this.fragment = lazyMenuAbs;
    }

    public void run() {
        Utils.logDebug("GOT_XML", "Entro");
        // These defaults cover a missing adapter: count -1 and end true. That path hides the
        // refresh view and stops the spinner without fetching more.
        boolean end = true;
        int count = -1;
        if (fragment.adapter != null) {
            count = fragment.adapter.getCount();
            Utils.logDebug("LazyMenuAbs", "adapter.getCount(): " + fragment.adapter.getCount());
            end = fragment.adapter.hasReachedEnd();
            fragment.adapter.notifyDataSetChanged();
        }
        // Only an adapter that exists and holds zero items counts as no results. A count of -1
        // takes the other branch.
        if (count == 0) {
            fragment.noResultsRunnable.run();
        } else {
            fragment.hideRefresh();
        }
        // Worked example: 20 items, the user near the end, and hasReachedEnd() false means
        // bringMore() fetches the next page. If any condition fails, the spinner stops and
        // loadMore is cleared.
        if (fragment.isNearEnd(count) && !end && count > 0 && !fragment.isEmptyState()) {
            fragment.bringMore();
        } else {
            fragment.swipeRefreshLayout.setRefreshing(false);
            fragment.loadMore = false;
        }
    }
}
