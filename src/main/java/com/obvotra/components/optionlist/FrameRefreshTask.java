/*
 * Runnable that asks its owning frame list to refresh its adapter.
 */
package com.obvotra.components.optionlist;

class FrameRefreshTask implements Runnable {

	final FrameOptionList owner;

	FrameRefreshTask(FrameOptionList owner) {
		this.owner = owner;
	}

	public void run() {
		owner.refreshAdapter();
	}
}
