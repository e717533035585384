package com.obvotra.components.grid;

import android.view.ScaleGestureDetector;

/**
 * Turns a pinch into at most one thumbnail-size step per gesture. Scale factors accumulate in
 * fragment.zoomScale, and a step fires once a threshold is crossed.
 */
class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
	final LazyMenuAbs fragment;

	ScaleListener(LazyMenuAbs lazyMenuAbs) {
		this.fragment = lazyMenuAbs;
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		// Returning true below makes each factor relative to the previous event, so multiplying
		// gives the total scale. For example, 1.1 × 1.1 × 1.1 = 1.331 ≥ 1.3.
		fragment.zoomScale *= detector.getScaleFactor();
		// scaleTriggered blocks repeat steps until TouchPagingListener resets it on the next
		// ACTION_DOWN.
		if (!fragment.scaleTriggered) {
			if (fragment.zoomScale >= 1.3f) {
				fragment.changeThumbSize(2);
				fragment.scaleTriggered = true;
			} else if (fragment.zoomScale <= 0.8f) {
				fragment.changeThumbSize(1);
				fragment.scaleTriggered = true;
			}
		}
		return true;
	}
}
