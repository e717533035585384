package com.obvotra.components.grid;

import android.view.View;

/**
 * Hides the video status strip that ShowStatusRunnable, ShowDoneRunnable and ShowErrorRunnable
 * make visible.
 */
class HideProgressRunnable implements Runnable {
    final LazyMenuAbs fragment;

    HideProgressRunnable(LazyMenuAbs lazyMenuAbs) {
        this.fragment = lazyMenuAbs;
    }

    public void run() {
        fragment.videoStatusLayout.setVisibility(View.GONE);
    }
}
