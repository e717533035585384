/*
 * Exposes the ids of drawable resources as DrawableRes.<name>, each copied from R.drawable in the
 * static block when the class is first used. The values are the same ints as R.drawable's, so
 * either can be passed to setImageResource or getDrawable. They are not compile-time constants,
 * though, and cannot serve as switch labels.
 */
package com.obvotra.components;

/**
 * Ids for drawable resources
 */
public final class DrawableRes {

	/**
	 * Thirty-six ids, in the same alphabetical order as their assignments below. Every one must be
	 * assigned exactly once there.
	 */
	public static final int amazonandroid;
	public static final int audio_misc;
	public static final int button_draw;
	public static final int default_preset;
	public static final int delete;
	public static final int drawer_android;
	public static final int drawer_group2;
	public static final int drawer_menu_go;
	public static final int drawer_menu_search;
	public static final int drawer_menu_thumbs;
	public static final int drawer_menu_unlock;
	public static final int drawer_settings;
	public static final int drawer_shadow;
	public static final int edit_btn;
	public static final int ic_action_collapse;
	public static final int ic_action_expand;
	public static final int icon_favorite;
	public static final int icon_pf;
	public static final int icon_pm;
	public static final int icon_ps;
	public static final int icon_ptl;
	public static final int icon_px;
	public static final int icon_sb;
	public static final int icon_sp;
	public static final int icon_sv;
	public static final int logo;
	public static final int no_audio;
	public static final int no_bubble;
	public static final int no_thumb;
	public static final int no_thumb2;
	public static final int notif_icon;
	public static final int pause;
	public static final int playandroid;
	public static final int remove_btn;
	public static final int texfield_searchview_holo_light;
	public static final int white_preset;

	static {
		// Runs once, on the first access to any field of DrawableRes. If an R.drawable name is
		// renamed or removed, this block stops compiling rather than failing at run time.
		amazonandroid = R.drawable.amazonandroid;
		audio_misc = R.drawable.audio_misc;
		button_draw = R.drawable.button_draw;
		default_preset = R.drawable.default_preset;
		delete = R.drawable.delete;
		drawer_android = R.drawable.drawer_android;
		drawer_group2 = R.drawable.drawer_group2;
		drawer_menu_go = R.drawable.drawer_menu_go;
		drawer_menu_search = R.drawable.drawer_menu_search;
		drawer_menu_thumbs = R.drawable.drawer_menu_thumbs;
		drawer_menu_unlock = R.drawable.drawer_menu_unlock;
		drawer_settings = R.drawable.drawer_settings;
		drawer_shadow = R.drawable.drawer_shadow;
		edit_btn = R.drawable.edit_btn;
		ic_action_collapse = R.drawable.ic_action_collapse;
		ic_action_expand = R.drawable.ic_action_expand;
		icon_favorite = R.drawable.icon_favorite;
		icon_pf = R.drawable.icon_pf;
		icon_pm = R.drawable.icon_pm;
		icon_ps = R.drawable.icon_ps;
		icon_ptl = R.drawable.icon_ptl;
		icon_px = R.drawable.icon_px;
		icon_sb = R.drawable.icon_sb;
		icon_sp = R.drawable.icon_sp;
		icon_sv = R.drawable.icon_sv;
		logo = R.drawable.logo;
		no_audio = R.drawable.no_audio;
		no_bubble = R.drawable.no_bubble;
		no_thumb = R.drawable.no_thumb;
		no_thumb2 = R.drawable.no_thumb2;
		notif_icon = R.drawable.notif_icon;
		pause = R.drawable.pause;
		playandroid = R.drawable.playandroid;
		remove_btn = R.drawable.remove_btn;
		texfield_searchview_holo_light = R.drawable.texfield_searchview_holo_light;
		white_preset = R.drawable.white_preset;
	}
}
