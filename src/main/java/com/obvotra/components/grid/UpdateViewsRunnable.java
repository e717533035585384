package com.obvotra.components.grid;

import android.view.View;

import com.obvotra.components.util.Favorites;

/**
 * Refreshes the grid after favorites change. It toggles the empty-favorites view, redraws the
 * adapter and grid, and then notifies the add-favorites listener.
 */
class UpdateViewsRunnable implements Runnable {
    final LazyMenuAbs fragment;

    UpdateViewsRunnable(LazyMenuAbs lazyMenuAbs) {
        this.fragment = lazyMenuAbs;
    }

    public void run() {
        // Only the empty state is handled here. With no favorites the placeholder replaces the
        // grid and the spinner stops; otherwise the grid returns and reloads.
        if (fragment.isEmptyState()) {
            if (Favorites.isEmptyFavs(fragment.getActivity())) {
                fragment.emptyFavoritesLayout.setVisibility(View.VISIBLE);
                fragment.gridView.setVisibility(View.GONE);
                fragment.swipeRefreshLayout.setRefreshing(false);
            } else {
                fragment.emptyFavoritesLayout.setVisibility(View.GONE);
                fragment.gridView.setVisibility(View.VISIBLE);
                fragment.updateScreen();
            }
        }
        // The remaining steps run in every state.
        if (fragment.adapter != null) {
            fragment.adapter.notifyDataSetChanged();
        }
        fragment.gridView.requestLayout();
        if (fragment.addFavoritesListener != null) {
            // The listener is notified last, after the adapter and layout updates have been
            // requested.
            fragment.addFavoritesListener.onDone2();
        }
    }
}
