package com.obvotra.components.featured;

/**
 * Hides the retry view and loads the creations again from the first page
 */
class RenderCallbackTask implements Runnable {

	final UsersCreationsFragment fragment;

	RenderCallbackTask(UsersCreationsFragment fragment) {
		this.fragment = fragment;
	}

	public void run() {
		fragment.clearTask.run();
		fragment.reloadFirstPage();
	}
}
