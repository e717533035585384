package com.obvotra.components.featured;

/**
 * Refreshes the pager once a newly loaded creation was added
 */
class PagerUpdateCallback implements Runnable {

	final CreationsPagerAdapter pager;

	PagerUpdateCallback(CreationsPagerAdapter pager) {
		this.pager = pager;
	}

	public void run() {
		pager.notifyDataSetChanged();
	}
}
