/*
 * Re-fits the thumbnails once the grid has a measured width, and reapplies the left padding when
 * the width changed.
 */
package com.obvotra.components.grid;

import com.obvotra.components.ResourceIds;
import com.obvotra.components.util.Utils;

class WaitForWidthRunnable implements Runnable {
    final LazyMenuAbs fragment;
    final Runnable callback;
    /**
     * This value is compared against the grid's measured width. The run does nothing when the two
     * are equal.
     */
    final int position;

    WaitForWidthRunnable(LazyMenuAbs lazyMenuAbs, int i, Runnable runnable) {
        this.fragment = lazyMenuAbs;
        this.position = i;
        this.callback = runnable;
    }

    public void run() {
        int width_size_new = fragment.rootView.findViewById(ResourceIds.gridview_fml).getWidth();
        Utils.logDebug("LazyMenuAbs", "width_size_new: " + width_size_new);
        if (this.position != width_size_new) {
            boolean success = true;
            // shrink the thumbnails until at least two columns fit
            while (width_size_new < Utils.dpToPx(fragment.getActivity(), fragment.thumbSize) * 2) {
                success = false;
                // This is the same step ScaleListener takes on a pinch-in.
                fragment.changeThumbSize(1);
            }
            // The callback runs only when no resize was needed.
            if (success) {
                this.callback.run();
            }
            // The padding is reapplied whenever the width changed, whether or not the thumbnails
            // were resized.
            fragment.setListLeftPadding(ResourceIds.gridview_fml);
        }
    }
}
