package com.obvotra.components.grid;

import android.content.Context;

import com.obvotra.components.util.Favorites;

/**
 * Retries loading the grid. In the empty state it refreshes favorites asynchronously; otherwise it
 * marks a load in progress and redraws.
 */
class RetryLoadRunnable implements Runnable {
    final LazyMenuAbs fragment;

    RetryLoadRunnable(LazyMenuAbs lazyMenuAbs) {
        this.fragment = lazyMenuAbs;
    }

    public void run() {
        if (fragment.getActivity() != null) {
            if (fragment.isEmptyState()) {
                // reloadRunnable is passed as the callback. The grid is updated after favorites
                // refresh, not here, which is why this returns early.
                Favorites.refreshFavoritesAsync((Context) fragment.getActivity(), fragment.getSearchTitle(), fragment.reloadRunnable);
                return;
            }
            fragment.loadMore = true;
            fragment.updateScreen();
        }
    }
}
