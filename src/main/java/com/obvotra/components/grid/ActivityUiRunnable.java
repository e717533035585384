/*
 * Runs the server and connectivity checks for the grid fragment, then posts the resulting UI
 * updates to the UI thread. Posting through runOnUiThread means this runnable itself can be
 * started off the UI thread.
 */
package com.obvotra.components.grid;

import com.obvotra.components.network.InternetUtils;
import com.obvotra.components.network.ServerResolver;
import com.obvotra.components.util.Utils;

class ActivityUiRunnable implements Runnable {
    final LazyMenuAbs fragment;

    ActivityUiRunnable(LazyMenuAbs lazyMenuAbs) {
        this.fragment = lazyMenuAbs;
    }

    public void run() {
        try {
            // getActivity() is called again at every step, so a fragment that detaches partway
            // through can still produce a null here. The catch below logs that case instead of
            // letting it crash.
            if (fragment.getActivity() != null) {
                if (!ServerResolver.refreshApiServer(fragment.getActivity())) {
                    fragment.getActivity().runOnUiThread(fragment.serverErrorRunnable);
                }
                // The reload is posted whether or not the server refresh succeeded. The offline
                // notice is posted after it.
                fragment.getActivity().runOnUiThread(fragment.reloadRunnable);
                if (!InternetUtils.isOnline(fragment.getActivity())) {
                    fragment.getActivity().runOnUiThread(fragment.offlineRunnable);
                }
            }
        } catch (NullPointerException e) {
            Utils.logException(e);
        }
    }
}
