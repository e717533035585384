/*
 * Turns a pinch gesture into one thumbnail size change on the fragment.
 */
package com.obvotra.pixanimator;

import android.view.ScaleGestureDetector;

class PinchZoomListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

    final ChoosePhotoFragment fragment;

    PinchZoomListener(ChoosePhotoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onScale(ScaleGestureDetector sgd) {
        // Accumulated scale decides whether thumbnails grow or shrink, once per gesture
        fragment.scale *= sgd.getScaleFactor();

        // Only the first threshold crossing acts, then isScaling blocks more changes. Starting at
        // 1, factors 1.1 and 1.2 give 1.32, so changeThumbSize(2) runs; at 0.8 or below it passes
        // 1.
        if (!fragment.isScaling) {
            if (fragment.scale >= 1.3f) {
                fragment.changeThumbSize(2);
                fragment.isScaling = true;
            } else if (fragment.scale <= 0.8f) {
                fragment.changeThumbSize(1);
                fragment.isScaling = true;
            }
        }

        return true;
    }
}
