/*
 * Copies boolean resource ids from R.bool into public static final fields of the same names; R has
 * no import, so Java resolves it within this package. Seven fields are blank finals set once in
 * the static block, and three take inline initializers. All of them are filled in textual order
 * when the class first initializes.
 */
package com.obvotra.components;

/**
 * Ids for bool resources
 */
public final class BoolResourceIds {
	
	public static final int abc_action_bar_embed_tabs_pre_jb;
	public static final int abc_action_bar_embed_tabs;
	public static final int abc_action_bar_expanded_action_views_exclusive;
	public static final int abc_config_actionMenuItemAllCaps;
	public static final int abc_config_allowActionMenuItemTextWithIcon;
	public static final int abc_config_closeDialogWhenTouchOutside;
	public static final int abc_config_showMenuShortcutsWhenKeyboardPresent;

	static {
		abc_action_bar_embed_tabs_pre_jb = R.bool.abc_action_bar_embed_tabs_pre_jb;
		abc_action_bar_embed_tabs = R.bool.abc_action_bar_embed_tabs;
		abc_action_bar_expanded_action_views_exclusive = R.bool.abc_action_bar_expanded_action_views_exclusive;
		abc_config_actionMenuItemAllCaps = R.bool.abc_config_actionMenuItemAllCaps;
		abc_config_allowActionMenuItemTextWithIcon = R.bool.abc_config_allowActionMenuItemTextWithIcon;
		abc_config_closeDialogWhenTouchOutside = R.bool.abc_config_closeDialogWhenTouchOutside;
		abc_config_showMenuShortcutsWhenKeyboardPresent = R.bool.abc_config_showMenuShortcutsWhenKeyboardPresent;
	}

	/**
	 * The blank finals above get their values from a static block, so they are never compile-time
	 * constants. This inline form is a constant, and is inlined into callers, only if
	 * R.bool.isPhablet is itself a constant variable.
	 */
	public static final int isPhablet = R.bool.isPhablet;
   	public static final int isPhone = R.bool.isPhone;
   	public static final int isTablet = R.bool.isTablet;
}
