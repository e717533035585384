package com.obvotra.components.grid;

import com.obvotra.components.network.InternetUtils;

/**
 * Shows the server-error dialog, but only while the fragment is attached to an activity.
 */
class StatusBarRunnable implements Runnable {
	final LazyMenuAbs fragment;

	StatusBarRunnable(LazyMenuAbs lazyMenuAbs) {
		this.fragment = lazyMenuAbs;
	}

	public void run() {
		if (fragment.getActivity() != null) {
			InternetUtils.showServerErrorDialog(fragment.getActivity());
		}
	}
}
