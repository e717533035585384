/*
 * Copies dimension resource ids from R.dimen into public static final fields of the same names; R
 * resolves within this package because it is not imported. All fields are declared first and then
 * filled by one static block. Its assignments come in a different order from the declarations,
 * starting with fields declared near the middle. That is legal because each line reads only R, and
 * Java only requires every blank final to be assigned exactly once. The block runs when the class
 * is first used, and the results are runtime values, not compile-time constants.
 */
package com.obvotra.components;

/**
 * Ids for dimen resources
 */
public final class DimenResourceIds {
	
	/**
	 * Each field holds an id, not a size; the pixel count comes from resolving it.
	 * Resources.getDimensionPixelSize scales density-based units to the device and rounds,
	 * getDimensionPixelOffset truncates, and getDimension keeps the fraction. For a 1.25dp value
	 * on a screen of density 1.5 that is 1.875 pixels, giving 2, 1 and 1.875 respectively.
	 */
	public static final int crop_indicator_size;
	public static final int crop_min_side;
	public static final int crop_touch_tolerance;
	public static final int drawer_content_padding;
	public static final int drawer_size;
	public static final int effect_icon_size;
	public static final int effect_label_margin_top;
	public static final int effect_label_text_size;
	public static final int effect_label_width;
	public static final int effect_padding_horizontal;
	public static final int effect_tool_panel_padding_bottom;
	public static final int effect_tool_panel_padding_top;
	public static final int effects_container_padding;
	public static final int effects_menu_container_width;
	public static final int options_spinner_width;
	public static final int options_start_audio_width;
	public static final int preset_button_picktext;
	public static final int preview_margin;
	/**
	 * The fields copy the resource names exactly, mixed case included, so searching for a resource
	 * name also finds its field here.
	 */
	public static final int relatedEffects_gridviewPadding;
	public static final int relatedEffects_headerPadding;
	public static final int relatedEffects_height;
	public static final int relatedEffects_noXmlTextPadding;
	public static final int relatedEffects_noXmlTextSize;
	public static final int relatedEffects_titleSize;
	public static final int relatedEffects_width;
	/**
	 * The newcorner margins come as grid and gridmd pairs for right and top. Each is a separate
	 * id, and none is derived from another.
	 */
	public static final int marginRight_newcorner_grid;
	public static final int marginRight_newcorner_gridmd;
	public static final int marginTop_newcorner_grid;
	public static final int marginTop_newcorner_gridmd; 
	public static final int margin_grid;
	/**
	 * The panelButton sizes and paddings are separate resources. Code that combines them, for
	 * instance placing panelButton_interPadding between elements of size panelButton_sizeElement,
	 * has to resolve each one to pixels first, since adding two ids gives a meaningless number.
	 */
	public static final int panelButton_interPadding;
	public static final int panelButton_tablePadding;
	public static final int panelButton_scrollPadding;
	public static final int panelButton_minWidthHeight_elem;
	public static final int panelButton_minDistanceParent;
	public static final int panelButton_sizeBackButton;
	public static final int panelButton_sizeElement;
	public static final int panelButton_sizeMove;
	public static final int splash_size;
	public static final int seekbar_height;
	public static final int seekbar_padding_horizontal;
	public static final int seekbar_padding_vertical;
	public static final int seekbar_width;
	/**
	 * Like every dimen here, the activity margins may differ per resource configuration, which is
	 * why their values are looked up at run time rather than written into this class.
	 */
	public static final int activity_horizontal_margin;
	public static final int activity_vertical_margin;
	/**
	 * A text size taken from getDimension is already in pixels, whatever unit the resource uses.
	 * It belongs in TextView.setTextSize with TypedValue.COMPLEX_UNIT_PX; the one-argument
	 * setTextSize reads its value as sp and would scale it a second time.
	 */
	public static final int abc_text_size_small_material;
	public static final int abc_text_size_medium_material;
	public static final int abc_text_size_large_material;
	public static final int abc_text_size_headline_material;
	public static final int abc_text_size_subhead_material;
	public static final int abc_text_size_menu_material;
	/**
	 * wp_selector_off_length is declared among the abc text sizes, and wp_selector_dash_length
	 * further down next to the abc dialog entries. Position in this list has no effect, because
	 * each field stands alone.
	 */
	public static final int wp_selector_off_length;
	public static final int abc_text_size_title_material;
	public static final int abc_text_size_subtitle_material_toolbar;
	public static final int abc_text_size_title_material_toolbar;
	public static final int abc_text_size_display_3_material;
	public static final int abc_text_size_display_2_material;
	public static final int abc_text_size_display_1_material;
	public static final int abc_text_size_body_2_material;
	public static final int abc_text_size_body_1_material;
	public static final int abc_text_size_caption_material;
	public static final int abc_text_size_display_4_material;
	public static final int abc_text_size_button_material;
	public static final int abc_alert_dialog_button_bar_height;
	public static final int abc_edit_text_inset_top_material;
	public static final int abc_edit_text_inset_bottom_material;
	/**
	 * abc_disabled_alpha_material_light and its dark twin sit among dimension ids despite their
	 * alpha names. This class treats them like every other field, and the disabled_alpha_material
	 * pair follows a few lines down.
	 */
	public static final int abc_disabled_alpha_material_light;
	public static final int abc_disabled_alpha_material_dark;
	public static final int abc_button_inset_vertical_material;
	public static final int abc_button_inset_horizontal_material;
	public static final int abc_button_padding_horizontal_material;
	public static final int abc_button_padding_vertical_material;
	public static final int abc_control_corner_material;
	public static final int abc_control_padding_material;
	public static final int abc_control_inset_material;
	public static final int disabled_alpha_material_light;
	public static final int disabled_alpha_material_dark;
	/**
	 * The minimum dialog widths come as major and minor variants. The fixed width and height pairs
	 * are declared further below, and all four fixed entries are independent ids.
	 */
	public static final int abc_dialog_min_width_major;
	public static final int abc_dialog_min_width_minor;
	public static final int abc_dialog_padding_material;
	public static final int abc_action_bar_default_height_material;
	public static final int abc_action_bar_default_padding_material;
	public static final int abc_action_bar_progress_bar_size;
	public static final int abc_dialog_list_padding_vertical_material;
	public static final int wp_selector_dash_length;
	public static final int panelButton_backButtonMargin;
	public static final int shadow_margin;
	public static final int abc_config_prefDialogWidth;
	public static final int abc_search_view_text_min_width;
	public static final int action_bar_arrow_margin_left;
	public static final int action_bar_arrow_margin_right;
	public static final int action_bar_icon_padding_left;
	public static final int action_bar_icon_padding_right;
	public static final int action_button_padding_horizontal;
	/**
	 * The snackbar dimensions fill ten fields, from the inline action's maximum width to the text
	 * size. The limit on snackbar text lines is an integer resource kept in IntegerResourceIds,
	 * not here.
	 */
	public static final int snackbar_action_inline_max_width;
	public static final int snackbar_background_corner_radius;
	public static final int snackbar_elevation;
	public static final int snackbar_extra_spacing_horizontal;
	public static final int snackbar_max_width;
	public static final int snackbar_min_width;
	public static final int snackbar_padding_horizontal;
	public static final int snackbar_padding_vertical;
	public static final int snackbar_padding_vertical_2lines;
	public static final int snackbar_text_size;
	/**
	 * tab_max_width and tab_min_width are separate ids. Resolve both before comparing them,
	 * because the numeric order of the ids says nothing about the sizes.
	 */
	public static final int tab_max_width;
	public static final int tab_min_width;
	public static final int toggle_button_picktext;
	public static final int dialog_fixed_width_major;
	public static final int dialog_fixed_width_minor;
	public static final int dialog_fixed_height_major;
	public static final int dialog_fixed_height_minor;
	
	/**
	 * This run of abc action bar, button, dropdown, panel, search and switch entries is assigned
	 * in the same order in the static block, right after the fixed dialog sizes.
	 */
	public static final int abc_action_bar_subtitle_top_margin_material;
	public static final int abc_action_bar_subtitle_bottom_margin_material;
	public static final int abc_action_button_min_height_material;
	public static final int abc_action_button_min_width_material;
	public static final int abc_action_button_min_width_overflow_material;
	public static final int abc_dropdownitem_icon_width;
	public static final int abc_dropdownitem_text_padding_left;
	public static final int abc_dropdownitem_text_padding_right;
	public static final int abc_panel_menu_list_width;
	public static final int abc_search_view_preferred_width;
	public static final int abc_switch_padding;
	
	/**
	 * abc_floating_window_z, like the elevation entries below, is still just a dimen id. Using it
	 * as a view's elevation means resolving it with getDimension first.
	 */
	public static final int abc_floating_window_z;
	public static final int abc_edit_text_inset_horizontal_material;
	public static final int abc_dialog_padding_top_material;
	
	/**
	 * This lone entry between the groups is assigned second in the static block, right after the
	 * action bar run declared below it.
	 */
	public static final int abc_list_item_padding_horizontal_material;
	
   	/**
   	 * These ten declarations are the first ones the static block assigns, even though they come
   	 * late in this list.
   	 */
   	public static final int abc_action_bar_icon_vertical_padding_material;
   	public static final int abc_action_bar_overflow_padding_end_material;
   	public static final int abc_action_bar_overflow_padding_start_material;
   	public static final int abc_action_bar_stacked_max_height;
   	public static final int abc_action_bar_stacked_tab_max_width;
   	public static final int abc_action_bar_content_inset_material;
   	public static final int abc_action_bar_navigation_padding_start_material;
   	public static final int action_bar_icon_padding_vertical;
   	public static final int action_button_padding_vertical;
   	public static final int buttons_picktext;

	/**
	 * The app bar and card view elevation, inset and radius entries name values known only after
	 * resolution at run time.
	 */
	public static final int appbar_elevation;
	public static final int cardview_compat_inset_shadow;
	public static final int cardview_default_elevation;
	public static final int cardview_default_radius;

	/**
	 * The fourteen fab entries cover spacing, border, content, icon, label, shadow, mini and
	 * normal sizes and the pressed translation. Each one is resolved separately.
	 */
	public static final int fab_actions_spacing;
	public static final int fab_border_width;
	public static final int fab_content_size;
	public static final int fab_elevation;
	public static final int fab_icon_size;
	public static final int fab_labels_margin;
	public static final int fab_plus_icon_size;
	public static final int fab_plus_icon_stroke;
	public static final int fab_shadow_offset;
	public static final int fab_shadow_radius;
	public static final int fab_size_mini;
	public static final int fab_size_normal;
	public static final int fab_stroke_width;
	public static final int fab_translation_z_pressed;

	/**
	 * The seven navigation entries are assigned in this same order near the end of the static
	 * block.
	 */
	public static final int navigation_elevation;
	public static final int navigation_icon_padding;
	public static final int navigation_icon_size;
	public static final int navigation_max_width;
	public static final int navigation_padding_bottom;
	public static final int navigation_padding_top_default;
	public static final int navigation_separator_vertical_padding;

	/**
	 * The notification icon sizes and subtext size close the list, and they are also the last
	 * assignments in the static block.
	 */
	public static final int notification_large_icon_height;
	public static final int notification_large_icon_width;
	public static final int notification_subtext_size;

	static {
		
		// Assignments begin with the run declared late in the list, then the lone list item
		// padding, then the long run from crop_indicator_size on. The order is free because no
		// line reads a field of this class, only R.dimen.
		abc_action_bar_icon_vertical_padding_material = R.dimen.abc_action_bar_icon_vertical_padding_material;
		abc_action_bar_overflow_padding_end_material = R.dimen.abc_action_bar_overflow_padding_end_material;
		abc_action_bar_overflow_padding_start_material = R.dimen.abc_action_bar_overflow_padding_start_material;
		abc_action_bar_stacked_max_height = R.dimen.abc_action_bar_stacked_max_height;
		abc_action_bar_stacked_tab_max_width = R.dimen.abc_action_bar_stacked_tab_max_width;
		abc_action_bar_content_inset_material = R.dimen.abc_action_bar_content_inset_material;
		abc_action_bar_navigation_padding_start_material = R.dimen.abc_action_bar_navigation_padding_start_material;
		action_bar_icon_padding_vertical = R.dimen.action_bar_icon_padding_vertical;
		action_button_padding_vertical = R.dimen.action_button_padding_vertical;
		buttons_picktext = R.dimen.buttons_picktext;
		
		abc_list_item_padding_horizontal_material = R.dimen.abc_list_item_padding_horizontal_material;
		
		// From crop_indicator_size through dialog_fixed_height_minor, the assignments follow
		// declaration order, so comparing the two lists side by side shows a gap quickly. The
		// compiler also rejects any blank final left unassigned.
		crop_indicator_size = R.dimen.crop_indicator_size;
		crop_min_side = R.dimen.crop_min_side;
		crop_touch_tolerance = R.dimen.crop_touch_tolerance;
		drawer_content_padding = R.dimen.drawer_content_padding;
		drawer_size = R.dimen.drawer_size;
		effect_icon_size = R.dimen.effect_icon_size;
		effect_label_margin_top = R.dimen.effect_label_margin_top;
		effect_label_text_size = R.dimen.effect_label_text_size;
		effect_label_width = R.dimen.effect_label_width;
		effect_padding_horizontal = R.dimen.effect_padding_horizontal;
		effect_tool_panel_padding_bottom = R.dimen.effect_tool_panel_padding_bottom;
		effect_tool_panel_padding_top = R.dimen.effect_tool_panel_padding_top;
		effects_container_padding = R.dimen.effects_container_padding;
		effects_menu_container_width = R.dimen.effects_menu_container_width;
		options_spinner_width = R.dimen.options_spinner_width;
		options_start_audio_width = R.dimen.options_start_audio_width;
		preset_button_picktext = R.dimen.preset_button_picktext;
		preview_margin = R.dimen.preview_margin;
		relatedEffects_gridviewPadding = R.dimen.relatedEffects_gridviewPadding;
		relatedEffects_headerPadding = R.dimen.relatedEffects_headerPadding;
		relatedEffects_height = R.dimen.relatedEffects_height;
		relatedEffects_noXmlTextPadding = R.dimen.relatedEffects_noXmlTextPadding;
		relatedEffects_noXmlTextSize = R.dimen.relatedEffects_noXmlTextSize;
		relatedEffects_titleSize = R.dimen.relatedEffects_titleSize;
		relatedEffects_width = R.dimen.relatedEffects_width;
		marginRight_newcorner_grid = R.dimen.marginRight_newcorner_grid;
		marginRight_newcorner_gridmd = R.dimen.marginRight_newcorner_gridmd;
		marginTop_newcorner_grid = R.dimen.marginTop_newcorner_grid;
		marginTop_newcorner_gridmd = R.dimen.marginTop_newcorner_gridmd;
		margin_grid = R.dimen.margin_grid;
		panelButton_interPadding = R.dimen.panelButton_interPadding;
		panelButton_tablePadding = R.dimen.panelButton_tablePadding;
		panelButton_scrollPadding = R.dimen.panelButton_scrollPadding;
		panelButton_minWidthHeight_elem = R.dimen.panelButton_minWidthHeight_elem;
		panelButton_minDistanceParent = R.dimen.panelButton_minDistanceParent;
		panelButton_sizeBackButton = R.dimen.panelButton_sizeBackButton;
		panelButton_sizeElement = R.dimen.panelButton_sizeElement;
		panelButton_sizeMove = R.dimen.panelButton_sizeMove;
		splash_size = R.dimen.splash_size;
		seekbar_height = R.dimen.seekbar_height;
		seekbar_padding_horizontal = R.dimen.seekbar_padding_horizontal;
		seekbar_padding_vertical = R.dimen.seekbar_padding_vertical;
		seekbar_width = R.dimen.seekbar_width;
		activity_horizontal_margin = R.dimen.activity_horizontal_margin;
		activity_vertical_margin = R.dimen.activity_vertical_margin;
		abc_text_size_small_material = R.dimen.abc_text_size_small_material;
		abc_text_size_medium_material = R.dimen.abc_text_size_medium_material;
		abc_text_size_large_material = R.dimen.abc_text_size_large_material;
		abc_text_size_headline_material = R.dimen.abc_text_size_headline_material;
		abc_text_size_subhead_material = R.dimen.abc_text_size_subhead_material;
		abc_text_size_menu_material = R.dimen.abc_text_size_menu_material;
		wp_selector_off_length = R.dimen.wp_selector_off_length;
		abc_text_size_title_material = R.dimen.abc_text_size_title_material;
		abc_text_size_subtitle_material_toolbar = R.dimen.abc_text_size_subtitle_material_toolbar;
		abc_text_size_title_material_toolbar = R.dimen.abc_text_size_title_material_toolbar;
		abc_text_size_display_3_material = R.dimen.abc_text_size_display_3_material;
		abc_text_size_display_2_material = R.dimen.abc_text_size_display_2_material;
		abc_text_size_display_1_material = R.dimen.abc_text_size_display_1_material;
		abc_text_size_body_2_material = R.dimen.abc_text_size_body_2_material;
		abc_text_size_body_1_material = R.dimen.abc_text_size_body_1_material;
		abc_text_size_caption_material = R.dimen.abc_text_size_caption_material;
		abc_text_size_display_4_material = R.dimen.abc_text_size_display_4_material;
		abc_text_size_button_material = R.dimen.abc_text_size_button_material;
		abc_alert_dialog_button_bar_height = R.dimen.abc_alert_dialog_button_bar_height;
		abc_edit_text_inset_top_material = R.dimen.abc_edit_text_inset_top_material;
		abc_edit_text_inset_bottom_material = R.dimen.abc_edit_text_inset_bottom_material;
		abc_disabled_alpha_material_light = R.dimen.abc_disabled_alpha_material_light;
		abc_disabled_alpha_material_dark = R.dimen.abc_disabled_alpha_material_dark;
		abc_button_inset_vertical_material = R.dimen.abc_button_inset_vertical_material;
		abc_button_inset_horizontal_material = R.dimen.abc_button_inset_horizontal_material;
		abc_button_padding_horizontal_material = R.dimen.abc_button_padding_horizontal_material;
		abc_button_padding_vertical_material = R.dimen.abc_button_padding_vertical_material;
		abc_control_corner_material = R.dimen.abc_control_corner_material;
		abc_control_padding_material = R.dimen.abc_control_padding_material;
		abc_control_inset_material = R.dimen.abc_control_inset_material;
		disabled_alpha_material_light = R.dimen.disabled_alpha_material_light;
		disabled_alpha_material_dark = R.dimen.disabled_alpha_material_dark;
		abc_dialog_min_width_major = R.dimen.abc_dialog_min_width_major;
		abc_dialog_min_width_minor = R.dimen.abc_dialog_min_width_minor;
		abc_dialog_padding_material = R.dimen.abc_dialog_padding_material;
		abc_action_bar_default_height_material = R.dimen.abc_action_bar_default_height_material;
		abc_action_bar_default_padding_material = R.dimen.abc_action_bar_default_padding_material;
		abc_action_bar_progress_bar_size = R.dimen.abc_action_bar_progress_bar_size;
		abc_dialog_list_padding_vertical_material = R.dimen.abc_dialog_list_padding_vertical_material;
		wp_selector_dash_length = R.dimen.wp_selector_dash_length;
		panelButton_backButtonMargin = R.dimen.panelButton_backButtonMargin;
		shadow_margin = R.dimen.shadow_margin;
		abc_config_prefDialogWidth = R.dimen.abc_config_prefDialogWidth;
		abc_search_view_text_min_width = R.dimen.abc_search_view_text_min_width;
		action_bar_arrow_margin_left = R.dimen.action_bar_arrow_margin_left;
		action_bar_arrow_margin_right = R.dimen.action_bar_arrow_margin_right;
		action_bar_icon_padding_left = R.dimen.action_bar_icon_padding_left;
		action_bar_icon_padding_right = R.dimen.action_bar_icon_padding_right;
		action_button_padding_horizontal = R.dimen.action_button_padding_horizontal;
		snackbar_action_inline_max_width = R.dimen.snackbar_action_inline_max_width;
		snackbar_background_corner_radius = R.dimen.snackbar_background_corner_radius;
		snackbar_elevation = R.dimen.snackbar_elevation;
		snackbar_extra_spacing_horizontal = R.dimen.snackbar_extra_spacing_horizontal;
		snackbar_max_width = R.dimen.snackbar_max_width;
		snackbar_min_width = R.dimen.snackbar_min_width;
		snackbar_padding_horizontal = R.dimen.snackbar_padding_horizontal;
		snackbar_padding_vertical = R.dimen.snackbar_padding_vertical;
		snackbar_padding_vertical_2lines = R.dimen.snackbar_padding_vertical_2lines;
		snackbar_text_size = R.dimen.snackbar_text_size;
		tab_max_width = R.dimen.tab_max_width;
		tab_min_width = R.dimen.tab_min_width;
		toggle_button_picktext = R.dimen.toggle_button_picktext;
		dialog_fixed_width_major = R.dimen.dialog_fixed_width_major;
		dialog_fixed_width_minor = R.dimen.dialog_fixed_width_minor;
		dialog_fixed_height_major = R.dimen.dialog_fixed_height_major;
		dialog_fixed_height_minor = R.dimen.dialog_fixed_height_minor;
		
		abc_action_bar_subtitle_top_margin_material = R.dimen.abc_action_bar_subtitle_top_margin_material;
		abc_action_bar_subtitle_bottom_margin_material = R.dimen.abc_action_bar_subtitle_bottom_margin_material;
		abc_action_button_min_height_material = R.dimen.abc_action_button_min_height_material;
		abc_action_button_min_width_material = R.dimen.abc_action_button_min_width_material;
		abc_action_button_min_width_overflow_material = R.dimen.abc_action_button_min_width_overflow_material;
		abc_dropdownitem_icon_width = R.dimen.abc_dropdownitem_icon_width;
		abc_dropdownitem_text_padding_left = R.dimen.abc_dropdownitem_text_padding_left;
		abc_dropdownitem_text_padding_right = R.dimen.abc_dropdownitem_text_padding_right;
		abc_panel_menu_list_width = R.dimen.abc_panel_menu_list_width;
		abc_search_view_preferred_width = R.dimen.abc_search_view_preferred_width;
		abc_switch_padding = R.dimen.abc_switch_padding;
		
		// abc_floating_window_z and its two neighbours are assigned together, matching their
		// declaration group.
		abc_floating_window_z = R.dimen.abc_floating_window_z;
		abc_edit_text_inset_horizontal_material = R.dimen.abc_edit_text_inset_horizontal_material;
		abc_dialog_padding_top_material = R.dimen.abc_dialog_padding_top_material;

		// From here to the end, the assignments keep declaration order group by group.
		appbar_elevation = R.dimen.appbar_elevation;
		cardview_compat_inset_shadow = R.dimen.cardview_compat_inset_shadow;
		cardview_default_elevation = R.dimen.cardview_default_elevation;
		cardview_default_radius = R.dimen.cardview_default_radius;

		fab_actions_spacing = R.dimen.fab_actions_spacing;
		fab_border_width = R.dimen.fab_border_width;
		fab_content_size = R.dimen.fab_content_size;
		fab_elevation = R.dimen.fab_elevation;
		fab_icon_size = R.dimen.fab_icon_size;
		fab_labels_margin = R.dimen.fab_labels_margin;
		fab_plus_icon_size = R.dimen.fab_plus_icon_size;
		fab_plus_icon_stroke = R.dimen.fab_plus_icon_stroke;
		fab_shadow_offset = R.dimen.fab_shadow_offset;
		fab_shadow_radius = R.dimen.fab_shadow_radius;
		fab_size_mini = R.dimen.fab_size_mini;
		fab_size_normal = R.dimen.fab_size_normal;
		fab_stroke_width = R.dimen.fab_stroke_width;
		fab_translation_z_pressed = R.dimen.fab_translation_z_pressed;

		navigation_elevation = R.dimen.navigation_elevation;
		navigation_icon_padding = R.dimen.navigation_icon_padding;
		navigation_icon_size = R.dimen.navigation_icon_size;
		navigation_max_width = R.dimen.navigation_max_width;
		navigation_padding_bottom = R.dimen.navigation_padding_bottom;
		navigation_padding_top_default = R.dimen.navigation_padding_top_default;
		navigation_separator_vertical_padding = R.dimen.navigation_separator_vertical_padding;

		// These are the last assignments of the only static block; once it finishes, class
		// initialization is complete.
		notification_large_icon_height = R.dimen.notification_large_icon_height;
		notification_large_icon_width = R.dimen.notification_large_icon_width;
		notification_subtext_size = R.dimen.notification_subtext_size;
	}
}
