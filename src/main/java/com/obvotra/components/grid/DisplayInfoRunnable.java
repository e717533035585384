/*
 * Shows the no-internet dialog when the fragment is attached, and keeps the returned dialog in
 * fragment.progressDialog.
 */
package com.obvotra.components.grid;

import com.obvotra.components.network.InternetUtils;

class DisplayInfoRunnable implements Runnable {
    final LazyMenuAbs fragment;

    DisplayInfoRunnable(LazyMenuAbs lazyMenuAbs) {
        this.fragment = lazyMenuAbs;
    }

    public void run() {
        if (fragment.getActivity() != null) {
            fragment.progressDialog = InternetUtils.showNoInternetDialog(fragment.getActivity());
        }
    }
}
