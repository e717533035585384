package com.obvotra.components.grid;

/**
 * Reloads ads on the UI thread by removing them and showing them again. It is skipped while ads
 * are hidden.
 */
class UiRefreshRunnable implements Runnable {
    final UiPostRunnable parent;

    UiRefreshRunnable(UiPostRunnable uiPostRunnable) {
        this.parent = uiPostRunnable;
    }

    public void run() {
        // The fragment is reached through the posting UiPostRunnable.
        if (!parent.fragment.areAdsHidden()) {
            parent.fragment.removeAds();
            parent.fragment.showAds();
        }
    }
}
