/*
 * Copies integer resource ids from R.integer into blank finals of the same names, filled in one
 * pass by a single static block when the class first initializes. Because the block supplies them,
 * they are runtime values, not compile-time constants.
 */
package com.obvotra.components;

/**
 * Ids for integer resources
 */
public final class IntegerResourceIds {
	
	public static final int snackbar_text_max_lines;
	
	public static final int abc_max_action_buttons;
	
	public static final int abc_config_activityDefaultDur;
	public static final int cancel_button_image_alpha;
	public static final int google_play_services_version;
	public static final int status_bar_notification_info_maxnum;
	
	public static final int abc_config_activityShortDur;
	public static final int undobar_hide_delay;
	static {
		
		snackbar_text_max_lines = R.integer.snackbar_text_max_lines;
		
		abc_max_action_buttons = R.integer.abc_max_action_buttons;
		
		abc_config_activityDefaultDur = R.integer.abc_config_activityDefaultDur;
		cancel_button_image_alpha = R.integer.cancel_button_image_alpha;
		// This holds the resource id, not a version number. The number itself comes from
		// Resources.getInteger with this id.
		google_play_services_version = R.integer.google_play_services_version;
		status_bar_notification_info_maxnum = R.integer.status_bar_notification_info_maxnum;
		
		abc_config_activityShortDur = R.integer.abc_config_activityShortDur;
		undobar_hide_delay = R.integer.undobar_hide_delay;
	}

}
