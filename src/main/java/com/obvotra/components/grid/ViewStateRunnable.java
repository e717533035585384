package com.obvotra.components.grid;

/**
 * Shows the state for a load that found nothing: the retry panel, or the empty-search texts.
 */
class ViewStateRunnable implements Runnable {
    final LazyMenuAbs fragment;

    ViewStateRunnable(LazyMenuAbs lazyMenuAbs) {
        this.fragment = lazyMenuAbs;
    }

    public void run() {
        fragment.showRefresh();
    }
}
