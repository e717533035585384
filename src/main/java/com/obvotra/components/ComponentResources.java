/*
 * Re-exports the ids of shared drawables, views, layouts, menus, strings and styles under
 * ComponentResources.<type>.<name>, copying each one from the generated R class of the same type
 * and name. Each nested class is a separate class that Java initializes on its first use, so its
 * static block reads R only then. The fields are blank finals set in a static block, so they are
 * not compile-time constants. They cannot be used as switch case labels, and code that compares
 * view or menu ids against them has to use if/else.
 */
package com.obvotra.components;

/**
 * Resource ids of the shared components, grouped by type like R
 */
public final class ComponentResources {

	/**
	 * Two drawable ids. The static block below must assign every field declared here exactly once,
	 * or the class does not compile, so a new id needs both a field and a matching assignment.
	 */
	public static final class drawable {
		public static final int watermark;
		public static final int zentevan_icon_white;

		static {
			watermark = R.drawable.watermark;
			zentevan_icon_white = R.drawable.zentevan_icon_white;
		}
	}

	/**
	 * Ids of views and menu items. Names repeat across the nested classes without clashing:
	 * cancel, change_password and save also appear under string, layout or menu. Each copy holds
	 * the id of its own resource type, so ComponentResources.id.save and
	 * ComponentResources.string.save are different values.
	 */
	public static final class id {
		public static final int bio_edittext;
		public static final int btn_login;
		public static final int btn_signup;
		public static final int cancel;
		public static final int change_password;
		public static final int change_password_group;
		public static final int change_profile_photo;
		public static final int clipboard_image;
		public static final int clipboard_text;
		public static final int clipboardbar_home;
		public static final int confirm_edittext;
		public static final int edit_text;
		public static final int email_edittext;
		public static final int email_error;
		public static final int fb_login_button;
		public static final int google_sign_in_button;
		public static final int input_confirm_password;
		public static final int input_confirm_password_il;
		public static final int input_new_email;
		public static final int input_new_email_il;
		public static final int input_new_password;
		public static final int input_new_password_il;
		public static final int input_new_username;
		public static final int input_new_username_il;
		public static final int input_password;
		public static final int input_password_il;
		public static final int input_username;
		public static final int input_username_il;
		public static final int link_signin;
		public static final int link_signup;
		public static final int logout;
		public static final int menu_go;
		public static final int menu_share;
		public static final int name_edittext;
		public static final int new_password_edittext;
		public static final int option_edit_profile_bio;
		public static final int option_edit_profile_email;
		public static final int option_edit_profile_name;
		public static final int option_edit_profile_username;
		public static final int password_edittext;
		public static final int save;
		public static final int save_button;
		public static final int signin_form;
		public static final int signup_form;
		public static final int social_login_button;
		public static final int switch_comment;
		public static final int switch_comment_group;
		public static final int switch_device;
		public static final int switch_device_group;
		public static final int switch_email;
		public static final int switch_email_group;
		public static final int switch_follow;
		public static final int switch_follow_group;
		public static final int switch_like;
		public static final int switch_like_group;
		public static final int username_error;
		public static final int username_textview;

		static {
			// Each assignment copies R's value when this nested class is first touched. The order
			// of these lines does not matter, because no field reads another.
			bio_edittext = R.id.bio_edittext;
			btn_login = R.id.btn_login;
			btn_signup = R.id.btn_signup;
			cancel = R.id.cancel;
			change_password = R.id.change_password;
			change_password_group = R.id.change_password_group;
			change_profile_photo = R.id.change_profile_photo;
			clipboard_image = R.id.clipboard_image;
			clipboard_text = R.id.clipboard_text;
			clipboardbar_home = R.id.clipboardbar_home;
			confirm_edittext = R.id.confirm_edittext;
			edit_text = R.id.edit_text;
			email_edittext = R.id.email_edittext;
			email_error = R.id.email_error;
			fb_login_button = R.id.fb_login_button;
			google_sign_in_button = R.id.google_sign_in_button;
			input_confirm_password = R.id.input_confirm_password;
			input_confirm_password_il = R.id.input_confirm_password_il;
			input_new_email = R.id.input_new_email;
			input_new_email_il = R.id.input_new_email_il;
			input_new_password = R.id.input_new_password;
			input_new_password_il = R.id.input_new_password_il;
			input_new_username = R.id.input_new_username;
			input_new_username_il = R.id.input_new_username_il;
			input_password = R.id.input_password;
			input_password_il = R.id.input_password_il;
			input_username = R.id.input_username;
			input_username_il = R.id.input_username_il;
			link_signin = R.id.link_signin;
			link_signup = R.id.link_signup;
			logout = R.id.logout;
			menu_go = R.id.menu_go;
			menu_share = R.id.menu_share;
			name_edittext = R.id.name_edittext;
			new_password_edittext = R.id.new_password_edittext;
			option_edit_profile_bio = R.id.option_edit_profile_bio;
			option_edit_profile_email = R.id.option_edit_profile_email;
			option_edit_profile_name = R.id.option_edit_profile_name;
			option_edit_profile_username = R.id.option_edit_profile_username;
			password_edittext = R.id.password_edittext;
			save = R.id.save;
			save_button = R.id.save_button;
			signin_form = R.id.signin_form;
			signup_form = R.id.signup_form;
			social_login_button = R.id.social_login_button;
			switch_comment = R.id.switch_comment;
			switch_comment_group = R.id.switch_comment_group;
			switch_device = R.id.switch_device;
			switch_device_group = R.id.switch_device_group;
			switch_email = R.id.switch_email;
			switch_email_group = R.id.switch_email_group;
			switch_follow = R.id.switch_follow;
			switch_follow_group = R.id.switch_follow_group;
			switch_like = R.id.switch_like;
			switch_like_group = R.id.switch_like_group;
			username_error = R.id.username_error;
			username_textview = R.id.username_textview;
		}
	}

	/**
	 * Layout ids. They are the same ints as the R.layout ids they copy, so they can go anywhere a
	 * layout resource id is taken, such as an inflater or setContentView.
	 */
	public static final class layout {
		public static final int activity_login;
		public static final int alert_edittext_dialog;
		public static final int change_password;
		public static final int clipboard;
		public static final int edit_profile;

		static {
			activity_login = R.layout.activity_login;
			alert_edittext_dialog = R.layout.alert_edittext_dialog;
			change_password = R.layout.change_password;
			clipboard = R.layout.clipboard;
			edit_profile = R.layout.edit_profile;
		}
	}

	/**
	 * Ids of whole menu resources, which a MenuInflater takes. The ids of single items such as
	 * menu_go and menu_share are kept under id instead.
	 */
	public static final class menu {
		public static final int go;
		public static final int save;

		static {
			go = R.menu.go;
			save = R.menu.save;
		}
	}

	/**
	 * String resource ids to pass to getString or setText(int). The int itself is an id, not the
	 * text, and printing it shows a number.
	 */
	public static final class string {
		public static final int bio;
		public static final int cancel;
		public static final int change_password;
		public static final int clipboard_bar_text;
		public static final int clipboard_text;
		public static final int edit_profile;
		public static final int email;
		public static final int email_already_taken;
		public static final int error_password_entry;
		public static final int error_password_formed;
		public static final int error_password_title;
		public static final int error_short;
		public static final int facebook_login;
		public static final int invalid_bio;
		public static final int invalid_email;
		public static final int invalid_password_lenght;
		public static final int invalid_username;
		public static final int invalid_username_or_password;
		public static final int loading;
		public static final int name;
		public static final int not_save;
		public static final int ok2;
		public static final int ok_password_changed;
		public static final int password_changed_successfully;
		public static final int password_must_not_be_empty;
		public static final int passwords_dont_match;
		public static final int please_wait;
		public static final int post_instagram;
		public static final int save;
		public static final int save_before_exit;
		public static final int username;
		public static final int username_already_taken;

		static {
			bio = R.string.bio;
			cancel = R.string.cancel;
			change_password = R.string.change_password;
			clipboard_bar_text = R.string.clipboard_bar_text;
			clipboard_text = R.string.clipboard_text;
			edit_profile = R.string.edit_profile;
			email = R.string.email;
			email_already_taken = R.string.email_already_taken;
			error_password_entry = R.string.error_password_entry;
			error_password_formed = R.string.error_password_formed;
			error_password_title = R.string.error_password_title;
			error_short = R.string.error_short;
			facebook_login = R.string.facebook_login;
			invalid_bio = R.string.invalid_bio;
			invalid_email = R.string.invalid_email;
			invalid_password_lenght = R.string.invalid_password_lenght;
			invalid_username = R.string.invalid_username;
			invalid_username_or_password = R.string.invalid_username_or_password;
			loading = R.string.loading;
			name = R.string.name;
			not_save = R.string.not_save;
			ok2 = R.string.ok2;
			ok_password_changed = R.string.ok_password_changed;
			password_changed_successfully = R.string.password_changed_successfully;
			password_must_not_be_empty = R.string.password_must_not_be_empty;
			passwords_dont_match = R.string.passwords_dont_match;
			please_wait = R.string.please_wait;
			post_instagram = R.string.post_instagram;
			save = R.string.save;
			save_before_exit = R.string.save_before_exit;
			username = R.string.username;
			username_already_taken = R.string.username_already_taken;
		}
	}

	/**
	 * Style ids, for APIs that take a theme or style resource, such as a dialog's theme argument.
	 */
	public static final class style {
		public static final int PickPhotoDialogStyle;
		public static final int Theme_AlertDialogStyle;
		public static final int Theme_ProgressDialogStyle;

		static {
			PickPhotoDialogStyle = R.style.PickPhotoDialogStyle;
			Theme_AlertDialogStyle = R.style.Theme_AlertDialogStyle;
			Theme_ProgressDialogStyle = R.style.Theme_ProgressDialogStyle;
		}
	}
}
