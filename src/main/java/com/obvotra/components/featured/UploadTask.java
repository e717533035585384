package com.obvotra.components.featured;

import android.view.View;

import com.obvotra.components.network.InternetUtils;

/**
 * Run when no creations could be loaded: shows the retry view, and the no-internet dialog when offline
 */
class UploadTask implements Runnable {

	final UsersCreationsFragment fragment;

	UploadTask(UsersCreationsFragment fragment) {
		this.fragment = fragment;
	}

	public void run() {
		if (fragment.getActivity() == null || fragment.refreshLayout == null)
			return;
		fragment.refreshLayout.setVisibility(View.VISIBLE);
		if (!InternetUtils.isOnline(fragment.getActivity()))
			fragment.loadDialogTask.run();
	}
}
