/*
 * Runs on the UI thread. It shows the grid container, clears the hidden flag and refreshes the
 * options menu. It then attaches the adapter that LoadThumbnailsRunnable built.
 */
package com.obvotra.pixanimator;

import android.view.View;

import com.obvotra.components.util.Utils;

class ShowThumbnailsRunnable implements Runnable {

    final LoadThumbnailsRunnable fragment;

    ShowThumbnailsRunnable(LoadThumbnailsRunnable fragment) {
        this.fragment = fragment;
    }

    public void run() {
        // Without an adapter, for instance when no activity existed during loading, nothing on
        // screen changes.
        if (fragment.fragment.adapter!=null) {
            fragment.fragment.gridViewParent.setVisibility(View.VISIBLE);
            fragment.fragment.changeSizeHidden = false;
            if (fragment.fragment.getActivity()!=null)
                fragment.fragment.getActivity().supportInvalidateOptionsMenu();
            fragment.fragment.gridView.setAdapter(fragment.fragment.adapter);
            fragment.fragment.adapter.notifyDataSetChanged();
            Utils.logDebug("FragmentChoosePhoto", "finish thread");
        }
    }
}
