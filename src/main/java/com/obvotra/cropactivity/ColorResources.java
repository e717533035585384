/*
 * Holds a fixed set of named int constants for colors, as one long unsorted list followed by a
 * small group under the crop heading; nothing in the class reads or changes them. Most fields get
 * their value in the declaration and so are compile-time constants, while the last three are
 * declared without a value and filled in by the static initializer when the class is first
 * initialized. Callers only read these names, and the class has no methods or mutable state, so no
 * call order is required.
 */
package com.obvotra.cropactivity;

/**
 * All the colors of the library
 */

public final class ColorResources {

    /**
     * Each field in this first group gets its value in the declaration, so Java treats it as a
     * compile-time constant. A class that reads one has the number copied into it when that class
     * is compiled, so after editing a value here such a reader sees the change only once it is
     * recompiled too. Fields like these may also serve as switch case labels.
     */
    public static final int abc_primary_text_material_light = 2131558583;
    public static final int abc_background_cache_hint_selector_material_dark = 2131558578;
    public static final int highlighted_text_material_light = 2131558488;
    public static final int link_text_material_light = 2131558495;
    public static final int abc_primary_text_disable_only_material_dark = 2131558580;
    public static final int abc_primary_text_disable_only_material_light = 2131558581;
    public static final int material_blue_grey_950 = 2131558499;
    public static final int abc_secondary_text_material_light = 2131558586;
    public static final int abc_input_method_navigation_guard = 2131558400;
    public static final int secondary_text_default_material_dark = 2131558535;
    public static final int material_deep_teal_500 = 2131558501;
    public static final int accent_material_light = 2131558406;
    public static final int switch_thumb_disabled_material_light = 2131558547;
    public static final int bright_foreground_disabled_material_dark = 2131558428;
    public static final int button_material_dark = 2131558434;
    public static final int bright_foreground_inverse_material_dark = 2131558430;
    public static final int primary_text_disabled_material_light = 2131558527;
    public static final int primary_text_default_material_dark = 2131558524;
    public static final int abc_background_cache_hint_selector_material_light = 2131558579;
    public static final int dim_foreground_material_light = 2131558463;
    public static final int dim_foreground_disabled_material_light = 2131558461;
    public static final int background_floating_material_light = 2131558420;
    public static final int hint_foreground_material_dark = 2131558489;
    public static final int material_blue_grey_900 = 2131558498;
    public static final int accent_material_dark = 2131558405;
    public static final int bright_foreground_disabled_material_light = 2131558429;
    /**
     * Declaration order has no effect here, since each constant is set on its own. A new entry may
     * go anywhere in the list, but a second field with the same name will not compile.
     */
    public static final int abc_search_url_text_normal = 2131558401;
    public static final int switch_thumb_normal_material_light = 2131558549;
    public static final int ripple_material_light = 2131558534;
    public static final int bright_foreground_material_dark = 2131558432;
    public static final int material_deep_teal_200 = 2131558500;
    public static final int abc_search_url_text_pressed = 2131558402;
    public static final int abc_primary_text_material_dark = 2131558582;
    public static final int primary_material_light = 2131558523;
    public static final int switch_thumb_disabled_material_dark = 2131558546;
    public static final int abc_secondary_text_material_dark = 2131558585;
    public static final int primary_text_default_material_light = 2131558525;
    public static final int abc_search_url_text = 2131558584;
    public static final int switch_thumb_material_light = 2131558591;
    public static final int primary_dark_material_light = 2131558521;
    public static final int secondary_text_disabled_material_light = 2131558538;
    public static final int material_blue_grey_800 = 2131558497;
    public static final int switch_thumb_normal_material_dark = 2131558548;
    public static final int hint_foreground_material_light = 2131558490;
    public static final int dim_foreground_material_dark = 2131558462;
    public static final int dim_foreground_disabled_material_dark = 2131558460;
    public static final int bright_foreground_inverse_material_light = 2131558431;
    public static final int secondary_text_disabled_material_dark = 2131558537;
    public static final int primary_text_disabled_material_dark = 2131558526;
    public static final int background_material_dark = 2131558421;
    public static final int background_floating_material_dark = 2131558419;
    public static final int primary_material_dark = 2131558522;
    public static final int abc_search_url_text_selected = 2131558403;
    public static final int ripple_material_dark = 2131558533;
    public static final int bright_foreground_material_light = 2131558433;
    public static final int switch_thumb_material_dark = 2131558590;
    public static final int link_text_material_dark = 2131558494;
    public static final int primary_dark_material_dark = 2131558520;
    public static final int button_material_light = 2131558435;
    public static final int highlighted_text_material_dark = 2131558487;
    public static final int secondary_text_default_material_light = 2131558536;
    public static final int background_material_light = 2131558422;

    // crop
    public static final int crop_shadow_color;
    /**
     * crop_shadow_color, crop_shadow_wp_color and crop_wp_markers are blank finals. Java requires
     * each to be assigned exactly once before the static initializer ends, so dropping or
     * repeating an assignment below is a compile error.
     */
    public static final int crop_shadow_wp_color;
    public static final int crop_wp_markers;

    // Assigned at class initialization, so these are not compile-time constants
    static {
        // These three are read at run time instead of being copied into callers, so a change here
        // takes effect without recompiling them. For example, the first read of crop_shadow_color
        // triggers class initialization, which runs this block and then yields 2131558455. None of
        // the three can be used as a switch case label.
        crop_shadow_color = 2131558455;
        crop_shadow_wp_color = 2131558456;
        crop_wp_markers = 2131558457;
    }
}
