package com.obvotra.components.optionlist;

/**
 * One frame of the frame list page; the frame list has no locked frames.
 */
class FrameItem {
	final String title, effid;
	boolean locked;

	FrameItem(String title, String effid) {
		this.title = title;
		this.effid = effid;
	}
}
