/*
 * Posted to the UI thread when no recent images were found. It hides the grid's container, sets
 * the hidden flag and refreshes the options menu while an activity exists.
 */
package com.obvotra.pixanimator;

import android.view.View;

class HideProgressRunnable implements Runnable {

    final LoadThumbnailsRunnable fragment;

    HideProgressRunnable(LoadThumbnailsRunnable fragment) {
        this.fragment = fragment;
    }

    public void run() {
        fragment.fragment.gridViewParent.setVisibility(View.GONE);
        fragment.fragment.changeSizeHidden = true;
        if (fragment.fragment.getActivity()!=null)
            fragment.fragment.getActivity().supportInvalidateOptionsMenu();
    }
}
