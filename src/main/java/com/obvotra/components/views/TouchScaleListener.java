/*
 * Pinch-zoom listener for a TouchImageView, which it holds weakly. Starting a scale sets mode 2 so
 * the touch listener stops panning. Each scale step multiplies saveScale, clamps it between
 * minScale and maxScale, and post-scales the image matrix by the factor actually applied.
 */
package com.obvotra.components.views;

import android.view.ScaleGestureDetector;

import java.lang.ref.WeakReference;

class TouchScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    private WeakReference viewRef;

    public TouchScaleListener(TouchImageView touchImageView) {
        viewRef = new WeakReference(touchImageView);
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        ((TouchImageView)viewRef.get()).mode = 2;
        return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        TouchImageView view = (TouchImageView)viewRef.get();
        float mScaleFactor = detector.getScaleFactor();
        float origScale = view.saveScale;
        view.saveScale *= mScaleFactor;
        if (view.saveScale > view.maxScale) {
            view.saveScale = view.maxScale;
            // The factor is recomputed so the matrix reaches exactly the clamped scale. Example:
            // saveScale 2.8, maxScale 3 and factor 1.2 give 3.36, clamped to 3, with factor 3 /
            // 2.8 ≈ 1.071.
            mScaleFactor = view.maxScale / origScale;
        }
        else if (view.saveScale < view.minScale) {
            view.saveScale = view.minScale;
            mScaleFactor = view.minScale / origScale;
        }

        // If the scaled image fits inside the view in either dimension, it scales about the view
        // centre; otherwise it scales about the pinch focus. keepInBounds then corrects the
        // result.
        if (view.imageDisplayWidth * view.saveScale <= view.viewWidth || view.imageDisplayHeight * view.saveScale <= view.viewHeight)
            view.matrix.postScale(mScaleFactor, mScaleFactor, view.viewWidth / 2, view.viewHeight / 2);
        else
            view.matrix.postScale(mScaleFactor, mScaleFactor, detector.getFocusX(), detector.getFocusY());

        view.keepInBounds();
        return true;
    }
}
