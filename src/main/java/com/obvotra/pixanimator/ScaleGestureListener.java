/*
 * Pinch handler that multiplies a scale factor stored on Adjust by each gesture step, then applies
 * it to the selected overlay. Because the factor lives on Adjust rather than on the view, it
 * carries over when the selection changes.
 */
package com.obvotra.pixanimator;

import android.view.ScaleGestureDetector;

import com.obvotra.components.views.CustomDrawableView;

class ScaleGestureListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    final Adjust adjust;

    ScaleGestureListener(Adjust adjust) {
        this.adjust = adjust;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        adjust.scaleFactor *= detector.getScaleFactor();

        // Don't let the object get too small or too large.
        adjust.scaleFactor = Math.max(0.1f, Math.min(adjust.scaleFactor, 5.0f));

        if (!adjust.noSelection && adjust.overlayViews != null && adjust.overlayViews.size() > 0) {
            ((CustomDrawableView) adjust.overlayViews.get(adjust.currentIndex))
                    .setScale(adjust.scaleFactor);
        }

        return true;
    }
}
