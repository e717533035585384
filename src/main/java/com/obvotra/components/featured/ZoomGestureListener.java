/*
 * Multiplies pinch factors into the fragment's scale. At 1.3 or above it calls changeThumbSize(2),
 * and at 0.8 or below changeThumbSize(1); it then sets isLoading, which blocks further changes
 * until cleared. For example, factors 1.2 then 1.1 give 1.32.
 */
package com.obvotra.components.featured;

import android.view.ScaleGestureDetector;

/**
 * Changes the grid thumbnail size with a pinch gesture
 */
class ZoomGestureListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    final UsersCreationsFragment fragment;

    ZoomGestureListener(UsersCreationsFragment usersCreationsFragment) {
        super();
        fragment = usersCreationsFragment;
    }

    public boolean onScale(ScaleGestureDetector scalegesturedetector) {
        fragment.scale = fragment.scale * scalegesturedetector.getScaleFactor();
        if (!fragment.isLoading && fragment.scale >= 1.3F) {
            fragment.changeThumbSize(2);
            fragment.isLoading = true;
        }
        if (!fragment.isLoading && fragment.scale <= 0.8F) {
            fragment.changeThumbSize(1);
            fragment.isLoading = true;
        }
        return true;
    }
}
