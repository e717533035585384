/*
 * Collects named int constants for dimensions, as a long unsorted list followed by a group under
 * the crop heading. Fields assigned in their declaration are compile-time constants. Seven fields
 * in the crop group are blank finals, set by the static initializer when the class is initialized.
 * The class has no methods and no mutable state, so callers only read the values and need no
 * particular call order.
 */
package com.obvotra.cropactivity;

/**
 * Declared final, so it cannot be subclassed. With no explicit constructor, Java supplies a public
 * no-argument one, though an instance would hold no data of its own because every field is static.
 */
public final class DimensionResources {

    /**
     * A value given in the declaration, as here, makes the field a compile-time constant. Each
     * class that reads it has the number copied in when that class is compiled, so every such
     * reader must be recompiled to see a changed value. Fields like this may also be used as
     * switch case labels.
     */
    public static final int action_button_padding_vertical = 2131296291;
    public static final int abc_action_bar_default_padding_material = 2131296258;
    public static final int abc_floating_window_z = 2131296349;
    public static final int action_bar_icon_padding_left = 2131296270;
    public static final int action_bar_icon_padding_right = 2131296271;
    public static final int abc_action_bar_icon_vertical_padding_material = 2131296320;
    public static final int abc_button_inset_vertical_material = 2131296330;
    public static final int abc_switch_padding = 2131296317;
    public static final int abc_dropdownitem_icon_width = 2131296343;
    public static final int abc_action_bar_content_inset_material = 2131296287;
    public static final int abc_action_button_min_height_material = 2131296326;
    public static final int abc_action_bar_progress_bar_size = 2131296259;
    public static final int abc_list_item_padding_horizontal_material = 2131296350;
    public static final int abc_dropdownitem_text_padding_right = 2131296345;
    public static final int action_bar_icon_padding_vertical = 2131296290;
    public static final int abc_text_size_medium_material = 2131296363;
    public static final int abc_dialog_min_width_minor = 2131296338;
    public static final int abc_text_size_small_material = 2131296365;
    public static final int abc_alert_dialog_button_bar_height = 2131296256;
    public static final int abc_action_bar_navigation_padding_start_material = 2131296288;
    public static final int abc_action_bar_stacked_tab_max_width = 2131296323;
    public static final int abc_action_bar_subtitle_top_margin_material = 2131296325;
    public static final int abc_text_size_display_2_material = 2131296358;
    public static final int abc_dialog_padding_top_material = 2131296340;
    public static final int abc_text_size_display_4_material = 2131296360;
    public static final int abc_panel_menu_list_width = 2131296351;
    public static final int abc_config_prefDialogWidth = 2131296262;
    public static final int abc_text_size_body_2_material = 2131296354;
    public static final int abc_dialog_min_width_major = 2131296337;
    public static final int abc_dialog_padding_material = 2131296339;
    public static final int abc_disabled_alpha_material_light = 2131296342;
    public static final int abc_action_button_min_width_material = 2131296327;
    public static final int abc_button_inset_horizontal_material = 2131296329;
    public static final int abc_search_view_preferred_width = 2131296352;
    public static final int abc_text_size_button_material = 2131296355;
    public static final int abc_search_view_text_min_width = 2131296263;
    public static final int abc_text_size_display_1_material = 2131296357;
    public static final int abc_control_corner_material = 2131296333;
    public static final int abc_text_size_menu_material = 2131296364;
    public static final int abc_action_bar_stacked_max_height = 2131296322;
    public static final int abc_edit_text_inset_horizontal_material = 2131296347;
    public static final int abc_disabled_alpha_material_dark = 2131296341;
    public static final int abc_text_size_headline_material = 2131296361;
    public static final int abc_action_bar_overflow_padding_start_material = 2131296321;
    public static final int action_button_padding_horizontal = 2131296272;
    public static final int abc_text_size_title_material_toolbar = 2131296261;
    public static final int abc_action_bar_overflow_padding_end_material = 2131296289;
    public static final int abc_action_button_min_width_overflow_material = 2131296328;
    public static final int abc_text_size_display_3_material = 2131296359;
    public static final int abc_dropdownitem_text_padding_left = 2131296344;
    public static final int dialog_fixed_height_minor = 2131296265;
    public static final int disabled_alpha_material_dark = 2131296375;
    public static final int abc_text_size_large_material = 2131296362;
    public static final int abc_text_size_caption_material = 2131296356;
    public static final int abc_action_bar_subtitle_bottom_margin_material = 2131296324;
    public static final int action_bar_arrow_margin_right = 2131296269;
    public static final int abc_action_bar_default_height_material = 2131296257;
    public static final int abc_text_size_subtitle_material_toolbar = 2131296260;
    public static final int abc_edit_text_inset_bottom_material = 2131296346;
    public static final int abc_button_padding_vertical_material = 2131296332;
    public static final int abc_text_size_subhead_material = 2131296366;
    public static final int abc_control_inset_material = 2131296334;
    public static final int abc_button_padding_horizontal_material = 2131296331;
    public static final int activity_vertical_margin = 2131296368;
    public static final int dialog_fixed_width_minor = 2131296267;
    public static final int abc_edit_text_inset_top_material = 2131296348;
    public static final int abc_text_size_title_material = 2131296367;
    public static final int disabled_alpha_material_light = 2131296376;
    public static final int abc_dialog_list_padding_vertical_material = 2131296336;
    public static final int activity_horizontal_margin = 2131296319;
    public static final int dialog_fixed_height_major = 2131296264;
    public static final int abc_control_padding_material = 2131296335;
    public static final int action_bar_arrow_margin_left = 2131296268;
    public static final int dialog_fixed_width_major = 2131296266;
    public static final int abc_text_size_body_1_material = 2131296353;

    // crop
    public static final int seekbar_height = 2131296283;
    /**
     * The seekbar and effect sizes are ordinary constants even though they sit under the crop
     * heading. Only the fields declared without a value get their values at run time.
     */
    public static final int seekbar_width = 2131296286;
    public static final int seekbar_padding_horizontal = 2131296284;
    public static final int seekbar_padding_vertical = 2131296285;
    public static final int effect_icon_size = 2131296274;
    public static final int effect_padding_horizontal = 2131296278;
    public static final int effect_label_text_size = 2131296276;
    public static final int effect_label_width = 2131296277;
    public static final int effect_label_margin_top = 2131296275;
    public static final int effects_menu_container_width = 2131296282;
    public static final int effects_container_padding = 2131296281;
    public static final int effect_tool_panel_padding_top = 2131296280;
    public static final int effect_tool_panel_padding_bottom = 2131296279;
    /**
     * notification_large_icon_width, notification_large_icon_height and notification_subtext_size
     * are constant-valued but interleaved with the blank finals, so a field's position in this
     * group does not tell when it gets its value.
     */
    public static final int notification_large_icon_width = 2131296398;
    public static final int notification_large_icon_height = 2131296397;
    /**
     * crop_min_side, crop_touch_tolerance and crop_indicator_size have no initializer here. Java
     * requires each to be assigned exactly once in the static block, and a missing or second
     * assignment is a compile error.
     */
    public static final int crop_min_side;

    public static final int crop_touch_tolerance;
    public static final int crop_indicator_size;
    public static final int notification_subtext_size = 2131296399;

    /**
     * The two selector lengths follow the same blank-final rule and are set in the static block
     * with the crop values.
     */
    public static final int wp_selector_dash_length;
    public static final int wp_selector_off_length;

    /**
     * preview_margin and shadow_margin complete the seven fields that the static block must
     * assign.
     */
    public static final int preview_margin;
    public static final int shadow_margin;

    // Assigned at class initialization, so these are not compile-time constants
    static {
        // The first read of any of these seven fields triggers class initialization, which runs
        // this block once; for example, reading crop_min_side then yields 2131296373. Callers
        // fetch these values at run time instead of holding a copied number, so a change here is
        // seen without recompiling them, but none of the seven may appear as a switch case label.
        crop_indicator_size = 2131296273;
        crop_min_side = 2131296373;
        crop_touch_tolerance = 2131296374;
        preview_margin = 2131296409;
        shadow_margin = 2131296412;
        wp_selector_dash_length = 2131296418;
        // The assignment order here differs from the declaration order, which is allowed because
        // no statement in the block reads another field. A statement that read one of these fields
        // before its assignment here would not compile.
        wp_selector_off_length = 2131296419;
    }
}
