package com.obvotra.components;

/**
 * Ids for style resources
 */
public final class StyleResources {

	public static final int CardDialogTheme;

	static {
		CardDialogTheme = R.style.CardDialogTheme;
	}
}
