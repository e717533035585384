/*
 * Copies color resource ids from R.color into public static final fields that share their names;
 * since R is used without an import, Java finds it in this same package. The fields are blank
 * finals, declared in groups, and each gets its value in one of six static blocks. Those blocks
 * run in textual order the first time any field is read. Because a static block supplies the
 * values, none of the fields is a compile-time constant: other classes read them at run time
 * instead of inlining them, and they cannot serve as switch case labels.
 */
package com.obvotra.components;

/**
 * Ids for color resources
 */
public final class ColorResourceIds {

	/**
	 * Each of these holds a resource id, not an ARGB value. Handing red straight to a method that
	 * expects a color would treat the id's bits as a color. Resolve it first, for example through
	 * Resources.getColor, before drawing with it.
	 */
	public static final int red;
	public static final int orange;
	public static final int green;
	public static final int blue;

	static {
		// Java runs this block during class initialization. A blank final must be assigned exactly
		// once across all static initializers, so dropping one of these lines or assigning a field
		// twice is a compile error rather than a runtime failure.
		red = R.color.red;
		orange = R.color.orange;
		green = R.color.green;
		blue = R.color.blue;
	}
	
	// General Colors
	public static final int transparent;
	/**
	 * The general colors are declared after the first static block, which touches none of them;
	 * the second block supplies their values. The id for transparent names a resource like any
	 * other, so any transparency comes from the resource's value once resolved, never from the int
	 * itself.
	 */
	public static final int white;
	public static final int black;
	public static final int lightgray;
	public static final int darkgray;

	static {

		// These five assignments run after red through blue are set, since static blocks execute
		// top to bottom. Nothing here depends on that order, because every line reads only a field
		// of R.color.
		transparent = R.color.transparent;
		white = R.color.white;
		black = R.color.black;
		lightgray = R.color.lightgray;
		darkgray = R.color.darkgray;
	}
	
	// App Colors
	public static final int app_color;
	/**
	 * This app group of 25 fields is filled by the third static block. Declarations and
	 * assignments live in two separate lists, so a new field needs a line in both places; the
	 * compiler reports a blank final left unassigned.
	 */
	public static final int drawer_selected;
	public static final int drawer_child_color;
	public static final int drawer_color_without_transparency;
	public static final int drawer_title_divider;
	public static final int drawer_title_divider2;
	public static final int waveform_selected;
	public static final int waveform_unselected;
	public static final int grid_line;
	public static final int refresh_color;
	public static final int refresh_color_2;
	public static final int refresh_color_3;
	public static final int refresh_color_4;
	public static final int selection_border;
	public static final int list_count_number_color;
	public static final int selected_count_number_color;
	public static final int dashed_line_cdv_color;
	public static final int ad_border;
	public static final int ad_bg;
	public static final int ad_bg_top;
	public static final int ad_link;
	public static final int ad_text;
	public static final int ad_url;
	public static final int playback_indicator;
	public static final int waveform_unselected_bkgnd_overlay;

	static {

		// Assignments here follow the declaration order one for one, which makes the two lists
		// easy to compare. The order itself carries no meaning, since no line reads another field
		// of this class.
		app_color = R.color.app_color;
		drawer_selected = R.color.drawer_selected;
		drawer_child_color = R.color.drawer_child_color;
		drawer_color_without_transparency = R.color.drawer_color_without_transparency;
		drawer_title_divider = R.color.drawer_title_divider;
		drawer_title_divider2 = R.color.drawer_title_divider2;
		waveform_selected = R.color.waveform_selected;
		waveform_unselected = R.color.waveform_unselected;
		grid_line = R.color.grid_line;
		refresh_color = R.color.refresh_color;
		refresh_color_2 = R.color.refresh_color_2;
		refresh_color_3 = R.color.refresh_color_3;
		refresh_color_4 = R.color.refresh_color_4;
		selection_border = R.color.selection_border;
		list_count_number_color = R.color.list_count_number_color;
		selected_count_number_color = R.color.selected_count_number_color;
		dashed_line_cdv_color = R.color.dashed_line_cdv_color;
		ad_border = R.color.ad_border;
		ad_bg = R.color.ad_bg;
		ad_bg_top = R.color.ad_bg_top;
		ad_link = R.color.ad_link;
		ad_text = R.color.ad_text;
		ad_url = R.color.ad_url;
		playback_indicator = R.color.playback_indicator;
		waveform_unselected_bkgnd_overlay = R.color.waveform_unselected_bkgnd_overlay;
	}
	
	// Type background colors
	public static final int type_bkgnd_ringtone;
	/**
	 * Five type background colors follow. This class keeps no mapping from a type to its color, so
	 * code that picks a background per type chooses among these fields itself.
	 */
	public static final int type_bkgnd_music;
	public static final int type_bkgnd_notification;
	public static final int type_bkgnd_alarm;
	public static final int type_bkgnd_unsupported;

	static {
		// Reading any one of these, for example type_bkgnd_alarm, first triggers initialization of
		// the whole class. All six static blocks then run and every listed R.color field is read
		// at that moment, not only this one.
		type_bkgnd_ringtone = R.color.type_bkgnd_ringtone;
		type_bkgnd_music = R.color.type_bkgnd_music;
		type_bkgnd_notification = R.color.type_bkgnd_notification;
		type_bkgnd_alarm = R.color.type_bkgnd_alarm;
		type_bkgnd_unsupported = R.color.type_bkgnd_unsupported;
	}
	
	// Material Colors
   	public static final int material_deep_teal_500;
   	/**
   	 * The material colors keep their own small block. Like the rest, they are ids whose actual
   	 * shades live in the resources, so they can differ between resource configurations without any
   	 * change to this class.
   	 */
   	public static final int material_deep_teal_200;
	public static final int material_blue_grey_800;
	public static final int material_blue_grey_900;
	public static final int material_blue_grey_950;

	static {
		material_deep_teal_500 = R.color.material_deep_teal_500;
		material_deep_teal_200 = R.color.material_deep_teal_200;
		material_blue_grey_800 = R.color.material_blue_grey_800;
		material_blue_grey_900 = R.color.material_blue_grey_900;
		material_blue_grey_950 = R.color.material_blue_grey_950;
	}
	
	/**
	 * From here to the end of the class, every field stays unset until the final static block
	 * runs, and that single block holds all their assignments. Adding a field in this region
	 * therefore means adding its assignment there as well.
	 */
	public static final int abc_input_method_navigation_guard;
	public static final int abc_search_url_text_normal;
	public static final int abc_search_url_text_pressed;
	public static final int abc_search_url_text_selected;
	public static final int abc_search_url_text;
	public static final int accent_color;
	public static final int accent_material_dark;
	public static final int accent_material_light;
	public static final int actionbar_color;
	public static final int app_color_translucent;
	public static final int app_color_transparent;
	public static final int app_color_transpwhite;

	/**
	 * Paired light and dark variants sit next to each other here and in many groups below. Each
	 * half is a separate id, and nothing in this class selects between them, so code that follows
	 * the current theme has to choose the field itself.
	 */
	public static final int background_floating_material_dark;
	public static final int background_floating_material_light;
	public static final int background_material_dark;
	public static final int background_material_light;
	public static final int bg;
	public static final int bg_color;

	/**
	 * The disabled, inverse and plain foreground entries are independent ids. Resolving one never
	 * yields another, so a disabled state must be looked up through its own field.
	 */
	public static final int black_transparent;
	public static final int bright_foreground_disabled_material_light;
	public static final int bright_foreground_disabled_material_dark;
	public static final int bright_foreground_inverse_material_dark;
	public static final int bright_foreground_inverse_material_light;
	public static final int bright_foreground_material_dark;
	public static final int bright_foreground_material_light;
	public static final int button_material_light;
	public static final int button_material_dark;

	/**
	 * The sign-in button colors are default, disabled, focused and pressed entries for a dark and
	 * a light variant. Each state is a separate field here; combining them into one state-aware
	 * color is left to whatever uses them.
	 */
	public static final int common_action_bar_splitter;
	public static final int common_signin_btn_dark_text_default;
	public static final int common_signin_btn_dark_text_disabled;
	public static final int common_signin_btn_dark_text_focused;
	public static final int common_signin_btn_dark_text_pressed;
	public static final int common_signin_btn_default_background;
	public static final int common_signin_btn_light_text_default;
	public static final int common_signin_btn_light_text_disabled;
	public static final int common_signin_btn_light_text_focused;
	public static final int common_signin_btn_light_text_pressed;

	/**
	 * These ids only identify resources. Comparing two of these fields tells whether they name the
	 * same resource, not whether the resolved colors match.
	 */
	public static final int control_activated;
	public static final int control_highlight;
	public static final int control_normal;
	public static final int crop_shadow_color;
	public static final int crop_shadow_wp_color;
	public static final int crop_wp_markers;

	/**
	 * The same dim foreground pattern as above is followed by drawer and floating action button
	 * stroke colors. The four fab stroke fields are separate ids for top and end, inner and outer,
	 * and nothing here links them.
	 */
	public static final int dim_foreground_disabled_material_dark;
	public static final int dim_foreground_disabled_material_light;
	public static final int dim_foreground_material_dark;
	public static final int dim_foreground_material_light;
	public static final int drawer_color;
	public static final int drawer_divider;
	public static final int drawer_pressed;
	public static final int drawer_text_color;
	public static final int drawer_title_color;
	public static final int error_color;
	public static final int fab_stroke_end_inner_color;
	public static final int fab_stroke_end_outer_color;
	public static final int fab_stroke_top_inner_color;
	public static final int fab_stroke_top_outer_color;

	/**
	 * Text colors for several screens. grid_text_bg and grid_text_color are two independent
	 * resources, so changing one in the resources leaves the other as it was, even though they are
	 * declared together.
	 */
	public static final int facebook_text;
	public static final int favorites_emptytext_description;
	public static final int favorites_emptytext_shadow;
	public static final int favorites_emptytext_title;
	public static final int grid_text_bg;
	public static final int grid_text_color;

	/**
	 * Highlight, hint and link variants again come in light and dark pairs; lightblue and
	 * lightblue_dark pair up the same way outside the material naming.
	 */
	public static final int highlighted_text_material_dark;
	public static final int highlighted_text_material_light;
	public static final int hint_foreground_material_light;
	public static final int hint_foreground_material_dark;
	public static final int lightblue;
	public static final int lightblue_dark;
	public static final int link_text_material_dark;
	public static final int link_text_material_light;
	public static final int option_border_color;
	public static final int option_color_bg;
	public static final int optionlist_card_color;
	public static final int optionlist_text_color;
	public static final int optionlist_textframe_color;
	public static final int otherapp_text_color;
	public static final int otherapp_text_description_color;
	public static final int otherapp_text_shadow_color;
	
	/**
	 * An id from R.color can name either a single color or a color state list, and the int gives
	 * no hint of which. Asking Resources.getColor for a state list returns only its default color,
	 * so the getter has to match the kind of resource.
	 */
	public static final int panel_bg;
	public static final int panel_color;
	public static final int panel_color_border;
	public static final int panel_outline;
	public static final int pickphotodialog_content_without_transparency;
	public static final int primary_color;
	public static final int primary_color_dark;
	public static final int primary_dark_material_light;
	public static final int primary_dark_material_dark;
	public static final int primary_material_light;
	public static final int primary_material_dark;
	public static final int primary_text_default_material_light;
	public static final int primary_text_default_material_dark;
	public static final int primary_text_disabled_material_light;
	public static final int primary_text_disabled_material_dark;
	public static final int ripple_material_dark;
	public static final int ripple_material_light;
	public static final int secondary_text_default_material_light;
	public static final int secondary_text_default_material_dark;
	public static final int secondary_text_disabled_material_light;
	public static final int secondary_text_disabled_material_dark;
	public static final int setting_text_selector;
	public static final int shadow_mid_color;
	public static final int shadow_start_color;
	public static final int shadow_end_color;
	public static final int snackbar_background_color;
	public static final int tab_text_color;
	public static final int thin;
	public static final int timecode;
	public static final int timecode_shadow;
	public static final int transpgray;
	
	/**
	 * Switch thumb, sign-in text and card view colors, each again a plain id in this class.
	 */
	public static final int switch_thumb_disabled_material_dark;
	public static final int switch_thumb_disabled_material_light;
	public static final int switch_thumb_normal_material_dark;
	public static final int switch_thumb_normal_material_light;
	public static final int switch_thumb_material_dark;
	public static final int switch_thumb_material_light;
	public static final int common_signin_btn_text_dark;
	public static final int common_signin_btn_text_light;
	public static final int cardview_light_background;
	public static final int cardview_dark_background;
	public static final int cardview_shadow_start_color;
	public static final int cardview_shadow_end_color;
	
	/**
	 * These abc text and cache hint entries come in light and dark pairs like the material groups
	 * above. Their assignments form their own run near the end of the last static block.
	 */
	public static final int abc_background_cache_hint_selector_material_light;
	public static final int abc_background_cache_hint_selector_material_dark;
	public static final int abc_primary_text_disable_only_material_light;
	public static final int abc_primary_text_disable_only_material_dark;
	public static final int abc_primary_text_material_light;
	public static final int abc_primary_text_material_dark;
	public static final int abc_secondary_text_material_light;
	public static final int abc_secondary_text_material_dark;
	


	public static final int wallet_dim_foreground_disabled_holo_dark;
	public static final int wallet_dim_foreground_holo_dark;
	public static final int wallet_dim_foreground_inverse_disabled_holo_dark;
	public static final int wallet_dim_foreground_inverse_holo_dark;
	public static final int wallet_bright_foreground_disabled_holo_light;
	public static final int wallet_bright_foreground_holo_dark;
	public static final int wallet_bright_foreground_holo_light;
	public static final int wallet_primary_text_holo_light;
	public static final int wallet_secondary_text_holo_dark;
	public static final int wallet_highlighted_text_holo_dark;
	public static final int wallet_highlighted_text_holo_light;
	public static final int wallet_hint_foreground_holo_dark;
	public static final int wallet_hint_foreground_holo_light;
	public static final int wallet_holo_blue_light;
	public static final int wallet_link_text_light;
	
	/**
	 * These are the last three declarations. card_bg and card_press are separate ids, and
	 * switch_thumb is distinct from the switch_thumb fields with material suffixes declared
	 * earlier.
	 */
	public static final int card_bg;
	public static final int card_press;
	public static final int switch_thumb;

	static {

		// This final static block assigns every field declared after the material block. It reads
		// only from R.color, so a name that R lacks fails at compile time, and the values are
		// captured once here when the class initializes.
		abc_input_method_navigation_guard = R.color.abc_input_method_navigation_guard;
		abc_search_url_text_normal = R.color.abc_search_url_text_normal;
		abc_search_url_text_pressed = R.color.abc_search_url_text_pressed;
		abc_search_url_text_selected = R.color.abc_search_url_text_selected;
		abc_search_url_text = R.color.abc_search_url_text;
		accent_color = R.color.accent_color;
		accent_material_dark = R.color.accent_material_dark;
		accent_material_light = R.color.accent_material_light;
		actionbar_color = R.color.actionbar_color;
		app_color_translucent = R.color.app_color_translucent;
		app_color_transparent = R.color.app_color_transparent;
		app_color_transpwhite = R.color.app_color_transpwhite;

		background_floating_material_dark = R.color.background_floating_material_dark;
		background_floating_material_light = R.color.background_floating_material_light;
		background_material_dark = R.color.background_material_dark;
		background_material_light = R.color.background_material_light;
		bg = R.color.bg;
		bg_color = R.color.bg_color;

		black_transparent = R.color.black_transparent;
		bright_foreground_disabled_material_light = R.color.bright_foreground_disabled_material_light;
		bright_foreground_disabled_material_dark = R.color.bright_foreground_disabled_material_dark;
		bright_foreground_inverse_material_dark = R.color.bright_foreground_inverse_material_dark;
		bright_foreground_inverse_material_light = R.color.bright_foreground_inverse_material_light;
		bright_foreground_material_dark = R.color.bright_foreground_material_dark;
		bright_foreground_material_light = R.color.bright_foreground_material_light;
		button_material_light = R.color.button_material_light;
		button_material_dark = R.color.button_material_dark;

		common_action_bar_splitter = R.color.common_action_bar_splitter;
		common_signin_btn_dark_text_default = R.color.common_signin_btn_dark_text_default;
		common_signin_btn_dark_text_disabled = R.color.common_signin_btn_dark_text_disabled;
		common_signin_btn_dark_text_focused = R.color.common_signin_btn_dark_text_focused;
		common_signin_btn_dark_text_pressed = R.color.common_signin_btn_dark_text_pressed;
		common_signin_btn_default_background = R.color.common_signin_btn_default_background;
		common_signin_btn_light_text_default = R.color.common_signin_btn_light_text_default;
		common_signin_btn_light_text_disabled = R.color.common_signin_btn_light_text_disabled;
		common_signin_btn_light_text_focused = R.color.common_signin_btn_light_text_focused;
		common_signin_btn_light_text_pressed = R.color.common_signin_btn_light_text_pressed;

		control_activated = R.color.control_activated;
		control_highlight = R.color.control_highlight;
		control_normal = R.color.control_normal;
		crop_shadow_color = R.color.crop_shadow_color;
		crop_shadow_wp_color = R.color.crop_shadow_wp_color;
		crop_wp_markers = R.color.crop_wp_markers;

		dim_foreground_disabled_material_dark = R.color.dim_foreground_disabled_material_dark;
		dim_foreground_disabled_material_light = R.color.dim_foreground_disabled_material_light;
		dim_foreground_material_dark = R.color.dim_foreground_material_dark;
		dim_foreground_material_light = R.color.dim_foreground_material_light;
		drawer_color = R.color.drawer_color;
		drawer_divider = R.color.drawer_divider;
		drawer_pressed = R.color.drawer_pressed;
		drawer_text_color = R.color.drawer_text_color;
		drawer_title_color = R.color.drawer_title_color;
		error_color = R.color.error_color;
		fab_stroke_end_inner_color = R.color.fab_stroke_end_inner_color;
		fab_stroke_end_outer_color = R.color.fab_stroke_end_outer_color;
		fab_stroke_top_inner_color = R.color.fab_stroke_top_inner_color;
		fab_stroke_top_outer_color = R.color.fab_stroke_top_outer_color;

		facebook_text = R.color.facebook_text;
		favorites_emptytext_description = R.color.favorites_emptytext_description;
		favorites_emptytext_shadow = R.color.favorites_emptytext_shadow;
		favorites_emptytext_title = R.color.favorites_emptytext_title;
		grid_text_bg = R.color.grid_text_bg;
		grid_text_color = R.color.grid_text_color;

		highlighted_text_material_dark = R.color.highlighted_text_material_dark;
		highlighted_text_material_light = R.color.highlighted_text_material_light;
		hint_foreground_material_light = R.color.hint_foreground_material_light;
		hint_foreground_material_dark = R.color.hint_foreground_material_dark;
		lightblue = R.color.lightblue;
		lightblue_dark = R.color.lightblue_dark;
		link_text_material_dark = R.color.link_text_material_dark;
		link_text_material_light = R.color.link_text_material_light;
		option_border_color = R.color.option_border_color;
		option_color_bg = R.color.option_color_bg;
		optionlist_card_color = R.color.optionlist_card_color;
		optionlist_text_color = R.color.optionlist_text_color;
		optionlist_textframe_color = R.color.optionlist_textframe_color;
		otherapp_text_color = R.color.otherapp_text_color;
		otherapp_text_description_color = R.color.otherapp_text_description_color;
		otherapp_text_shadow_color = R.color.otherapp_text_shadow_color;
		
		panel_bg = R.color.panel_bg;
		panel_color = R.color.panel_color;
		panel_color_border = R.color.panel_color_border;
		panel_outline = R.color.panel_outline;
		pickphotodialog_content_without_transparency = R.color.pickphotodialog_content_without_transparency;

		primary_color = R.color.primary_color;
		primary_color_dark = R.color.primary_color_dark;
		primary_dark_material_light = R.color.primary_dark_material_light;
		primary_dark_material_dark = R.color.primary_dark_material_dark;
		primary_material_light = R.color.primary_material_light;
		primary_material_dark = R.color.primary_material_dark;
		primary_text_default_material_light = R.color.primary_text_default_material_light;
		primary_text_default_material_dark = R.color.primary_text_default_material_dark;
		primary_text_disabled_material_light = R.color.primary_text_disabled_material_light;
		primary_text_disabled_material_dark = R.color.primary_text_disabled_material_dark;
		ripple_material_dark = R.color.ripple_material_dark;
		ripple_material_light = R.color.ripple_material_light;
		secondary_text_default_material_light = R.color.secondary_text_default_material_light;
		secondary_text_default_material_dark = R.color.secondary_text_default_material_dark;
		secondary_text_disabled_material_light = R.color.secondary_text_disabled_material_light;
		secondary_text_disabled_material_dark = R.color.secondary_text_disabled_material_dark;
		setting_text_selector = R.color.setting_text_selector;
		shadow_mid_color = R.color.shadow_mid_color;
		// shadow_end_color is assigned before shadow_start_color, the reverse of their declaration
		// order. That is harmless, because each assignment reads a different R.color field and
		// none reads this class.
		shadow_end_color = R.color.shadow_end_color;
		shadow_start_color = R.color.shadow_start_color;
		snackbar_background_color = R.color.snackbar_background_color;
		tab_text_color = R.color.tab_text_color;
		thin = R.color.thin;
		timecode = R.color.timecode;
		timecode_shadow = R.color.timecode_shadow;
		transpgray = R.color.transpgray;
		
		// These assignments keep the order in which the switch thumb, sign-in text and card view
		// fields were declared.
		switch_thumb_disabled_material_dark = R.color.switch_thumb_disabled_material_dark;
		switch_thumb_disabled_material_light = R.color.switch_thumb_disabled_material_light;
		switch_thumb_normal_material_dark = R.color.switch_thumb_normal_material_dark;
		switch_thumb_normal_material_light = R.color.switch_thumb_normal_material_light;
		switch_thumb_material_dark = R.color.switch_thumb_material_dark;
		switch_thumb_material_light = R.color.switch_thumb_material_light;
		common_signin_btn_text_dark = R.color.common_signin_btn_text_dark;
		common_signin_btn_text_light = R.color.common_signin_btn_text_light;
		cardview_light_background = R.color.cardview_light_background;
		cardview_dark_background = R.color.cardview_dark_background;
		cardview_shadow_start_color = R.color.cardview_shadow_start_color;
		cardview_shadow_end_color = R.color.cardview_shadow_end_color;
		
		abc_background_cache_hint_selector_material_light = R.color.abc_background_cache_hint_selector_material_light;
		abc_background_cache_hint_selector_material_dark = R.color.abc_background_cache_hint_selector_material_dark;
		abc_primary_text_disable_only_material_light = R.color.abc_primary_text_disable_only_material_light;
		abc_primary_text_disable_only_material_dark = R.color.abc_primary_text_disable_only_material_dark;
		abc_primary_text_material_light = R.color.abc_primary_text_material_light;
		abc_primary_text_material_dark = R.color.abc_primary_text_material_dark;
		abc_secondary_text_material_light = R.color.abc_secondary_text_material_light;
		abc_secondary_text_material_dark = R.color.abc_secondary_text_material_dark;
		
		// The wallet run starts with wallet_bright_foreground_disabled_holo_light, which is fifth
		// in its declaration list. Assignments to distinct blank finals are independent, so only
		// the rule of one assignment per field matters, not the sequence.
		wallet_bright_foreground_disabled_holo_light = R.color.wallet_bright_foreground_disabled_holo_light;
		wallet_dim_foreground_disabled_holo_dark = R.color.wallet_dim_foreground_disabled_holo_dark;
		wallet_dim_foreground_holo_dark = R.color.wallet_dim_foreground_holo_dark;
		wallet_dim_foreground_inverse_disabled_holo_dark = R.color.wallet_dim_foreground_inverse_disabled_holo_dark;
		wallet_dim_foreground_inverse_holo_dark = R.color.wallet_dim_foreground_inverse_holo_dark;
		wallet_bright_foreground_holo_dark = R.color.wallet_bright_foreground_holo_dark;
		wallet_bright_foreground_holo_light = R.color.wallet_bright_foreground_holo_light;
		wallet_primary_text_holo_light = R.color.wallet_primary_text_holo_light;
		wallet_secondary_text_holo_dark = R.color.wallet_secondary_text_holo_dark;
		wallet_highlighted_text_holo_dark = R.color.wallet_highlighted_text_holo_dark;
		wallet_highlighted_text_holo_light = R.color.wallet_highlighted_text_holo_light;
		wallet_hint_foreground_holo_dark = R.color.wallet_hint_foreground_holo_dark;
		wallet_hint_foreground_holo_light = R.color.wallet_hint_foreground_holo_light;
		wallet_holo_blue_light = R.color.wallet_holo_blue_light;
		wallet_link_text_light = R.color.wallet_link_text_light;
		
		// These are the last assignments of the class; class initialization ends once this block
		// completes.
		card_bg = R.color.card_bg;
		card_press = R.color.card_press;
		switch_thumb = R.color.switch_thumb;
	}
}
