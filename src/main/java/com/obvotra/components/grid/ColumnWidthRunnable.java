/*
 * Sizes the grid's columns to the thumbnail size, capped at the screen width, and then resets the
 * grid's left padding.
 */
package com.obvotra.components.grid;

import com.obvotra.components.ResourceIds;
import com.obvotra.components.util.Utils;

class ColumnWidthRunnable implements Runnable {
    final LazyMenuAbs fragment;

    ColumnWidthRunnable(LazyMenuAbs lazyMenuAbs) {
        this.fragment = lazyMenuAbs;
    }

    public void run() {
        Utils.logDebug("LazyMenuAbs", "fvp: " + fragment.firstVisiblePosition);
        // This step is skipped while the fragment is detached, so the column width keeps its
        // previous value.
        if (fragment.getActivity() != null && fragment.isAdded()) {
            fragment.displayWidth = Utils.getDisplayWidth(fragment.getActivity().getWindowManager().getDefaultDisplay());
            // Worked example: with thumbSize 150 dp at 2 px per dp, a 300 px column fits on a 720
            // px display and is used. With thumbSize 400 dp (800 px), the column is clamped to 720
            // px.
            if (fragment.displayWidth > Utils.dpToPx(fragment.getActivity(), fragment.thumbSize)) {
                fragment.gridView.setColumnWidth(Utils.dpToPx(fragment.getActivity(), fragment.thumbSize));
                Utils.logDebug("setColumnWidth", "Column: " + Utils.dpToPx(fragment.getActivity(), fragment.thumbSize));
            } else {
                fragment.gridView.setColumnWidth(fragment.displayWidth);
                Utils.logDebug("setColumnWidth", "Column: " + fragment.displayWidth);
            }
        }
        // This runs even when the fragment is detached, because it sits outside the guard above.
        fragment.setGlobalListLeftPadding(ResourceIds.gridview_fml);
    }
}
