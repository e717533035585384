package com.obvotra.components;

/**
 * Ids for animation resources
 */
public final class AnimResources {

	public static final int fadein_overlay;

	static {
		fadein_overlay = R.anim.fadein_overlay;
	}
}
