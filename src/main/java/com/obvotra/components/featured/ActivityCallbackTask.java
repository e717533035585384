package com.obvotra.components.featured;

import android.view.View;

/**
 * Hides the retry view
 */
class ActivityCallbackTask implements Runnable {

	final UsersCreationsFragment fragment;

	ActivityCallbackTask(UsersCreationsFragment fragment) {
		this.fragment = fragment;
	}

	public void run() {
		if (fragment.refreshLayout != null)
			fragment.refreshLayout.setVisibility(View.GONE);
	}
}
