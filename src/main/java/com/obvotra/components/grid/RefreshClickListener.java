package com.obvotra.components.grid;

import android.view.View;

import com.obvotra.components.util.Utils;

/**
 * Starts the fragment's refresh task on a new thread each time the refresh button is clicked.
 */
class RefreshClickListener implements View.OnClickListener {
    final LazyMenuAbs fragment;

    RefreshClickListener(final LazyMenuAbs lazyMenuAbs) {
        this.fragment = lazyMenuAbs;
    }

    public void onClick(View v) {
        Utils.logDebug("LazyMenuAbs", "REFRESH BUTTON");
        // Each click creates a separate thread.
        new Thread(fragment.refreshTask).start();
    }
}
