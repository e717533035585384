package com.obvotra.components.grid;

/**
 * Posts an ad refresh to the UI thread. Call it only while the fragment is attached, because
 * getActivity() is used directly.
 */
class UiPostRunnable implements Runnable {
    final LazyMenuAbs fragment;

    UiPostRunnable(LazyMenuAbs lazyMenuAbs) {
        this.fragment = lazyMenuAbs;
    }

    public void run() {
        fragment.getActivity().runOnUiThread(new UiRefreshRunnable(this));
    }
}
