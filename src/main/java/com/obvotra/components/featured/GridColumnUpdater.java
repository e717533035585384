package com.obvotra.components.featured;

import com.obvotra.components.ResourceIds;
import com.obvotra.components.util.Utils;

/**
 * Updates the grid view column width for the current thumbnail size
 */
class GridColumnUpdater implements Runnable {
    final UsersCreationsFragment fragment;

    GridColumnUpdater(UsersCreationsFragment usersCreationsFragment) {
        fragment = usersCreationsFragment;
    }

    public void run() {
        //update the columns layout for the current app state
        if (fragment.getActivity() != null && fragment.isAdded()) {
            // The width is converted from dp to pixels on every run, so it follows the current
            // thumbSize field.
            Utils.logDebug("setColumnWidth", (new StringBuilder("Column: ")).append(Utils.dpToPx(fragment.getActivity(), fragment.thumbSize)).toString());
            fragment.gridView.setColumnWidth(Utils.dpToPx(fragment.getActivity(), fragment.thumbSize));
        }
        // Column padding is reset on every run, even when the fragment is detached and the width
        // step above was skipped.
        fragment.setColumnPadding(ResourceIds.userscreations_gridview);
    }
}
