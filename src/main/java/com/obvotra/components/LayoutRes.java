/*
 * Holds int ids of layout resources as public static final fields on a final class, one field per
 * name, so other classes refer to a layout by field rather than by literal. The values are all
 * distinct and rise in declaration order, with some numbers skipped. Fields given a value where
 * they are declared are compile-time constants, and javac copies them into each class that reads
 * them. Fields declared blank and set in the static block are not constants, so callers read them
 * at run time, which first triggers this class's initialization.
 */
package com.obvotra.components;

/**
 * Layout resource ids.
 */
public final class LayoutRes {

    /**
     * Constant variable: because its initializer is a constant expression, a changed value only
     * reaches other classes after they are recompiled. Fields like this one may also serve as
     * switch case labels or annotation values.
     */
    public static final int abc_action_bar_title_item = 2130968576;
    public static final int abc_action_bar_up_container = 2130968577;
    public static final int abc_action_bar_view_list_nav_layout = 2130968578;
    public static final int abc_action_menu_item_layout = 2130968579;
    public static final int abc_action_menu_layout = 2130968580;
    public static final int abc_action_mode_bar = 2130968581;
    public static final int abc_action_mode_close_item_material = 2130968582;
    public static final int abc_activity_chooser_view = 2130968583;
    public static final int abc_activity_chooser_view_list_item = 2130968584;
    public static final int abc_alert_dialog_material = 2130968585;
    public static final int abc_dialog_title_material = 2130968586;
    public static final int abc_expanded_menu_layout = 2130968587;
    public static final int abc_list_menu_item_checkbox = 2130968588;
    public static final int abc_list_menu_item_icon = 2130968589;
    public static final int abc_list_menu_item_layout = 2130968590;
    public static final int abc_list_menu_item_radio = 2130968591;
    public static final int abc_popup_menu_item_layout = 2130968592;
    public static final int abc_screen_content_include = 2130968593;
    public static final int abc_screen_simple = 2130968594;
    public static final int abc_screen_simple_overlay_action_mode = 2130968595;
    public static final int abc_screen_toolbar = 2130968596;
    public static final int abc_search_dropdown_item_icons_2line = 2130968597;
    public static final int abc_search_view = 2130968598;
    public static final int abc_select_dialog_material = 2130968599;
    public static final int abc_simple_dropdown_hint = 2130968600;
    public static final int activity_main = 2130968601;
    public static final int adjust = 2130968602;
    public static final int adjust_buttons = 2130968603;
    /**
     * Blank final: it has no initializer, so Java requires exactly one assignment in the static
     * block below. Adding a field of this kind without a matching assignment there fails to
     * compile, and the field cannot be used as a switch case label.
     */
    public static final int audio_editor;
    public static final int card_dialog;
    public static final int cat_other_app;
    public static final int cat_other_app_land;
    public static final int chooser_list = 2130968608;
    public static final int comment_featured = 2130968609;
    public static final int creationgrid;
    public static final int creationgrid_md;
    public static final int crop_activity = 2130968612;
    public static final int custom_drawer_item;
    public static final int custom_panel_button;
    public static final int custom_panel_button_seekbar_layout = 2130968615;
    /**
     * Row layout that ExpandableDrawerAdapter hands to IconTextAdapter for its spinner row.
     * Because it is blank final, its value (2130968616) is read at run time from the static block.
     */
    public static final int custom_spinner_item;
    /**
     * The sequence jumps here from 2130968616 to 2130968618, so no field of this class holds
     * 2130968617.
     */
    public static final int design_navigation_item = 2130968618;
    public static final int design_navigation_item_header = 2130968619;
    public static final int design_navigation_item_separator = 2130968620;
    public static final int design_navigation_item_subheader = 2130968621;
    public static final int design_navigation_menu = 2130968622;
    public static final int dialog;
    public static final int done = 2130968624;
    public static final int done_video;
    public static final int drawer;
    /**
     * Layout inflated for each child row in ExpandableDrawerAdapter.getChildView; the static block
     * sets it to 2130968627.
     */
    public static final int expandlist_child_item;
    public static final int fbalbums = 2130968628;
    public static final int fbcat = 2130968629;
    public static final int fbfriends = 2130968630;
    public static final int fbgrid;
    public static final int fbgrid_md;
    public static final int fbgrid_md_giant;
    public static final int fbgrid_md_rounded = 2130968634;
    public static final int fbmain = 2130968635;
    public static final int fbphotos = 2130968636;
    public static final int fingerpaint;
    public static final int fragment_mainlazy;
    public static final int layout_snackbar = 2130968639;
    public static final int layout_snackbar_include = 2130968640;
    public static final int layout_tab_icon = 2130968641;
    public static final int layout_tab_text = 2130968642;
    public static final int list_item;
    public static final int load_common_fragment = 2130968644;
    public static final int main_videocapture_example = 2130968645;
    public static final int name_image_object;
    public static final int notification_media_action = 2130968647;
    public static final int notification_media_cancel_action = 2130968648;
    public static final int notification_template_big_media = 2130968649;
    public static final int notification_template_big_media_narrow = 2130968650;
    public static final int notification_template_lines = 2130968651;
    public static final int notification_template_media = 2130968652;
    public static final int notification_template_part_chronometer = 2130968653;
    public static final int notification_template_part_time = 2130968654;
    public static final int only_image_full_object = 2130968655;
    public static final int option_list;
    /**
     * option_list is 2130968656 and otherapps_fragment is 2130968659, so 2130968657 and 2130968658
     * are skipped.
     */
    public static final int otherapps_fragment;
    public static final int pick_photo = 2130968660;
    public static final int pick_photo_land = 2130968661;
    public static final int pickphoto_fragment = 2130968662;
    public static final int pickphotodialog = 2130968663;
    /**
     * Follows pickphotodialog at 2130968663, skipping 2130968664.
     */
    public static final int pickvideodialog = 2130968665;
    public static final int progress_wheel = 2130968668;
    public static final int related_dialog;
    public static final int retry_load = 2130968670;
    public static final int select_dialog_item_material = 2130968671;
    public static final int select_dialog_multichoice_material = 2130968672;
    public static final int select_dialog_singlechoice_material = 2130968673;
    public static final int send_to_featured;
    public static final int send_to_order_print = 2130968675;
    public static final int settings;
    public static final int settings_thumbitems;
    public static final int socialphoto_webview;
    public static final int spinner;
    public static final int spinner_image = 2130968680;
    public static final int spinner_locktext_adapter;
    public static final int spinnerdropdownimage = 2130968682;
    public static final int splash = 2130968683;
    public static final int support_simple_spinner_dropdown_item = 2130968685;
    public static final int tabs_bg = 2130968686;
    public static final int user_creation_preview;
    public static final int users_creations_grids;
    public static final int viewpager;

    static {
        // Runs once when the class is initialized, before any blank final field can be read. Each
        // assignment keeps the value that the field's place in the ascending sequence gives it:
        // audio_editor gets 2130968604, between adjust_buttons at 2130968603 and card_dialog at
        // 2130968605.
        audio_editor = 2130968604;
        card_dialog = 2130968605;
        cat_other_app = 2130968606;
        cat_other_app_land = 2130968607;
        creationgrid = 2130968610;
        creationgrid_md = 2130968611;
        custom_drawer_item = 2130968613;
        custom_panel_button = 2130968614;
        custom_spinner_item = 2130968616;
        dialog = 2130968623;
        done_video = 2130968625;
        drawer = 2130968626;
        expandlist_child_item = 2130968627;
        fbgrid = 2130968631;
        fbgrid_md = 2130968632;
        fbgrid_md_giant = 2130968633;
        fingerpaint = 2130968637;
        fragment_mainlazy = 2130968638;
        list_item = 2130968643;
        name_image_object = 2130968646;
        option_list = 2130968656;
        otherapps_fragment = 2130968659;
        related_dialog = 2130968669;
        send_to_featured = 2130968674;
        settings = 2130968676;
        settings_thumbitems = 2130968677;
        socialphoto_webview = 2130968678;
        spinner = 2130968679;
        spinner_locktext_adapter = 2130968681;
        user_creation_preview = 2130968687;
        users_creations_grids = 2130968688;
        viewpager = 2130968689;
    }

}
