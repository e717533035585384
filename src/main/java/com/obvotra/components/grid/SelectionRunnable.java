package com.obvotra.components.grid;

import com.obvotra.components.util.Utils;

/**
 * Scrolls the grid back to the first visible position saved in the fragment.
 */
class SelectionRunnable implements Runnable {
	final LazyMenuAbs fragment;

	SelectionRunnable(LazyMenuAbs lazyMenuAbs) {
		this.fragment = lazyMenuAbs;
	}

	public void run() {
		// firstVisiblePosition must be set before this is posted, or the grid jumps to a stale
		// index.
		fragment.gridView.setSelection(fragment.firstVisiblePosition);
		Utils.logDebug("ScaledGesture", "set fvp: " + fragment.firstVisiblePosition);
	}
}
