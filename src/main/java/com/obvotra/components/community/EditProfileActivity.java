/*
 * Screen for editing the signed-in user's community profile: username, name, bio and email, four
 * server-side notification switches, a device notification switch, and entries for changing the
 * password or photo and for logging out. onCreate binds the views, fills them from
 * ProfileHolder.profile through loadProfile, then wires the listeners. Text fields are edited
 * through createEditDialog, and any edit or switch change sets the shared profileChanged flag.
 * saveProfile validates the fields, stores the device switch locally, sends the rest to the user
 * URL through ApiClient and reloads the profile before finishing. onBackPressed reads the flag to
 * offer saving, and a chosen photo is uploaded on its own.
 */
package com.obvotra.components.community;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.obvotra.components.ComponentResources;
import com.obvotra.components.activities.BaseActivity;
import com.obvotra.components.network.NameValuePair;
import com.obvotra.components.images.ImageUtils;
import com.obvotra.components.notifications.NotificationSettings;
import com.obvotra.components.util.Analytics;
import com.obvotra.components.util.Utils;
import com.obvotra.components.util.AppConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class EditProfileActivity extends BaseActivity {

	/**
	 * Static, so it is shared by every instance of this screen; onCreate resets it to false, and
	 * onBackPressed reads it to decide whether to ask about saving.
	 */
	private static boolean profileChanged = false;

	private Switch deviceSwitch, emailSwitch, commentSwitch, likeSwitch, followSwitch;

	private TextView usernameView, emailView, nameView, bioView;

	private ProgressDialog progressDialog;

	/**
	 * Kept in a field so onActivityResult can hand picker results back to the dialog that started
	 * the pick, and so onDestroy can dismiss it.
	 */
	private PhotoPickerDialog photoDialog;

	/**
	 * Server base for ApiClient.userUrl. It is set only in loadProfile and only when a profile is
	 * loaded, so it stays null otherwise.
	 */
	private String baseUrl;

	/**
	 * Builds a dialog that edits the text of the given view.
	 */
	public static AlertDialog createEditDialog(final Activity activity, final TextView fill_textview,
											   String title, String default_value, int input_type, final Runnable run_ok) {

		AlertDialog.Builder alertDialogBuilder =
				new AlertDialog.Builder(activity, ComponentResources.style.Theme_AlertDialogStyle);

		// Get the layout inflater
		LayoutInflater inflater = activity.getLayoutInflater();

		View dialogView = inflater.inflate(ComponentResources.layout.alert_edittext_dialog, null);

		// Inflate and set the layout for the dialog
		alertDialogBuilder.setView(dialogView);

		final EditText editText = (EditText) dialogView.findViewById(ComponentResources.id.edit_text);

		editText.setText(default_value);

		editText.setInputType(input_type);

		// set dialog message
		alertDialogBuilder.setTitle(title);

		alertDialogBuilder.setCancelable(true)
				.setPositiveButton(ComponentResources.string.ok2, new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog,int ids)
					{
						fill_textview.setText(editText.getText());

						profileChanged = true;

						if(activity != null && run_ok != null) {

							//runs interface on UI Thread
							activity.runOnUiThread(run_ok);

						}
					}
				})

				.setNegativeButton(ComponentResources.string.cancel, new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog,int id) {
						dialog.dismiss();
					}
				});

		// create alert
		AlertDialog alertDialog =  alertDialogBuilder.create();

		alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		return alertDialog;
	}

	@Override
	protected void onDestroy() {

		// Dismissing here keeps the picker dialog's window from outliving the activity. The field
		// is cleared so no later call reaches a dead dialog.
		if (photoDialog != null) {
			photoDialog.dismiss();
			photoDialog = null;
		}

		super.onDestroy();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){		
		super.onActivityResult(requestCode, resultCode, data);

		Utils.logDebug("EditProfile","onActivityResult requestCode: " + requestCode + ", resultCode: "
				+ resultCode + ", data: " + data);
		
		// Only successful results are forwarded, so a cancelled pick leaves the dialog open. On
		// success the dialog is dismissed first and then given the result, which ends in
		// setNewImageInfo.
		if (resultCode == Activity.RESULT_OK) {

			if (photoDialog != null) {
				photoDialog.dismiss();
			}

			if (photoDialog != null) {
				photoDialog.handleActivityResult(requestCode, resultCode, data);
			}

		}

	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		
		setContentView(ComponentResources.layout.edit_profile);

		// A failure to enable the up arrow is logged and ignored, so the rest of setup still runs.
		try {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		} catch (Exception e1) {
			Utils.logException(e1);
		}
		getSupportActionBar().setTitle(ComponentResources.string.edit_profile);

		// Reset on every creation because the flag is static and may still hold a value from an
		// earlier instance.
		profileChanged = false;
		
		usernameView = (TextView) findViewById(ComponentResources.id.username_textview);
		nameView = (TextView) findViewById(ComponentResources.id.name_edittext);
		bioView = (TextView) findViewById(ComponentResources.id.bio_edittext);
		emailView = (TextView) findViewById(ComponentResources.id.email_edittext);

		deviceSwitch = (Switch) findViewById(ComponentResources.id.switch_device);
		emailSwitch = (Switch) findViewById(ComponentResources.id.switch_email);
		commentSwitch = (Switch) findViewById(ComponentResources.id.switch_comment);
		likeSwitch = (Switch) findViewById(ComponentResources.id.switch_like);
		followSwitch = (Switch) findViewById(ComponentResources.id.switch_follow);
		
		View switch_device_group = findViewById(ComponentResources.id.switch_device_group);
		View switch_email_group = findViewById(ComponentResources.id.switch_email_group);
		View switch_comment_group = findViewById(ComponentResources.id.switch_comment_group);
		View switch_like_group = findViewById(ComponentResources.id.switch_like_group);
		View switch_follow_group = findViewById(ComponentResources.id.switch_follow_group);
		
		View username_group = findViewById(ComponentResources.id.option_edit_profile_username);
		View bio_group = findViewById(ComponentResources.id.option_edit_profile_bio);
		View name_group = findViewById(ComponentResources.id.option_edit_profile_name);
		View email_group = findViewById(ComponentResources.id.option_edit_profile_email);
		
		View change_password = findViewById(ComponentResources.id.change_password);
		View change_profile_photo = findViewById(ComponentResources.id.change_profile_photo);
		View logout = findViewById(ComponentResources.id.logout);
		
		Button save_button = (Button) findViewById(ComponentResources.id.save_button);

		// Must run before the switch listeners are attached below. Otherwise the setChecked calls
		// inside loadProfile would fire those listeners and mark the untouched profile as changed.
		loadProfile();
		
		if (username_group != null) {
			username_group.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The text before editing is captured so the runnable can tell whether OK
					// actually changed it. The username error hint is hidden only in that case,
					// and an unchanged value keeps the server's earlier complaint visible.
					final String old_text = usernameView.getText().toString();
					AlertDialog alertDialog = createEditDialog(EditProfileActivity.this, usernameView,
							getString(ComponentResources.string.username), usernameView.getText().toString(),
							InputType.TYPE_CLASS_TEXT, new Runnable() {
								@Override
								public void run() {
									if (!old_text.equals(usernameView.getText().toString()))
										findViewById(ComponentResources.id.username_error).setVisibility(View.GONE);
								}});
					alertDialog.show();
				}});
		}

		if (switch_device_group != null) {
			switch_device_group.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Tapping the whole row toggles the switch. That fires the checked-change
					// listener below, so row taps and direct switch taps both set profileChanged.
					deviceSwitch.setChecked(!deviceSwitch.isChecked());
				}});

			deviceSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
					profileChanged = true;
				}});
		}

		if (switch_email_group != null) {
			switch_email_group.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					emailSwitch.setChecked(!emailSwitch.isChecked());

					// Runs after the toggle, so the logged value is the negation of the new state.
					// For example, turning the switch on logs "false".
					Analytics.trackEvent(EditProfileActivity.this,"community",
							"profile_email_switch_change", Boolean.toString(!emailSwitch.isChecked()));
				}});

			emailSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
					profileChanged = true;
				}});
		}
		
		if (switch_comment_group != null) {
			switch_comment_group.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					commentSwitch.setChecked(!commentSwitch.isChecked());
				}});

			commentSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
					profileChanged = true;
				}});
		}

		if (switch_like_group != null) {
			switch_like_group.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					likeSwitch.setChecked(!likeSwitch.isChecked());
				}});

			likeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
					profileChanged = true;
				}});
		}

		if (switch_follow_group != null) {
			switch_follow_group.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					followSwitch.setChecked(!followSwitch.isChecked());
				}});

			followSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
					profileChanged = true;
				}});
		}
		
		if (name_group != null) {
			name_group.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					AlertDialog alertDialog = createEditDialog(EditProfileActivity.this, nameView,
							getString(ComponentResources.string.name), nameView.getText().toString(),
							InputType.TYPE_CLASS_TEXT, null);
					alertDialog.show();
				}});
		}
		
		if (bio_group != null) {
			bio_group.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					AlertDialog alertDialog = createEditDialog(EditProfileActivity.this, bioView,
							getString(ComponentResources.string.bio), bioView.getText().toString(),
							InputType.TYPE_CLASS_TEXT, null);
					alertDialog.show();
				}});
		}
		
		if (email_group != null) {
			email_group.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Same pattern as the username row: the email error hint is hidden only when
					// OK leaves text different from what was there before the dialog opened.
					final String old_text = emailView.getText().toString();
					AlertDialog alertDialog = createEditDialog(EditProfileActivity.this, emailView,
							getString(ComponentResources.string.email), emailView.getText().toString(),
							InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS,
							new Runnable() {
								@Override
								public void run() {
									if (!old_text.equals(emailView.getText().toString()))
										findViewById(ComponentResources.id.email_error).setVisibility(View.GONE);
								}});
					alertDialog.show();
				}});
		}

		if (change_password != null) {
			change_password.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent i = new Intent(EditProfileActivity.this, ChangePasswordActivity.class);
					startActivity(i);
				}});
		}
		
		if (change_profile_photo != null) {
			change_profile_photo.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					photoDialog = new PhotoPickerDialog (EditProfileActivity.this,
							ComponentResources.style.PickPhotoDialogStyle) {

						@Override
						public Intent configureIntent(Intent intent) {
							// Both extras ask for a 1:1 aspect ratio, so the picked profile image
							// comes back square.
							intent.putExtra("aspectX", 1);
							intent.putExtra("aspectY", 1);
							return intent;
						}

						@Override
						public void setNewImageInfo(String chosenPhoto) {
							Utils.logDebug("EditProfile", "setNewImageInfo chosenPhoto: " + chosenPhoto);

							// A null path means the picker produced no usable image, so the else
							// branch only shows a short error toast.
							if (chosenPhoto != null) {
								Utils.logDebug("EditProfile", "setNewImageInfo chosenPhoto: " + new File(chosenPhoto).exists());
								Utils.logDebug("EditProfile", "setNewImageInfo chosenPhoto: " + new File(chosenPhoto).length());

								progressDialog = new ProgressDialog(EditProfileActivity.this,
										ComponentResources.style.Theme_ProgressDialogStyle);
								progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
								progressDialog.setMessage(getString(ComponentResources.string.loading));
								progressDialog.show();

								// Splits at the last slash, which is kept in the folder part. For
								// example, "/a/b/pic.jpg" gives path "/a/b/" and filename
								// "pic.jpg"; with no slash, lastIndexOf gives -1, so path is ""
								// and filename is the whole string.
								String path = chosenPhoto.substring(0, chosenPhoto.lastIndexOf("/")+1);
								String filename = chosenPhoto.substring(chosenPhoto.lastIndexOf("/")+1);

								Utils.logDebug("EditProfile", "path: " + path + ", filename: " + filename);

								File file = new File (path);
								// Passes the original path, its folder, its file name and 500 to
								// ImageUtils. The upload below still sends the original
								// chosenPhoto path.
								ImageUtils.saveScaledPhoto(chosenPhoto, file, filename, 500);

								List<NameValuePair> parameters = new ArrayList<>();
								parameters.add(new NameValuePair("user[image]", chosenPhoto));

								// The photo is uploaded as its own request, separate from
								// saveProfile, and only the image parameter is sent.
								ApiClient.sendRequest(EditProfileActivity.this, ApiClient.userUrl(baseUrl),
										parameters, new Runnable() {

											@Override
											public void run() {

												// On success the profile is reloaded with no delay.
												// The "change_photo" extra is put on this activity's
												// own intent, which onBackPressed later returns as
												// the result, so the caller learns the photo
												// changed.
												ProfileHolder.loadProfile(EditProfileActivity.this, true, new Runnable() {
													@Override
													public void run() {
														if(getIntent() != null) {
															getIntent().putExtra("change_photo", true);
														}

														// Dismissed in the success path, the reload-failure
														// path and the upload-error path, so the loading
														// dialog never stays up after the request ends.
														if(progressDialog != null) {
															progressDialog.dismiss();
														}
													}
												}, new Runnable() {
													@Override
													public void run() {
														if(progressDialog != null) {
															progressDialog.dismiss();
														}
													}
												}, 0L);

											}
										}, new ApiClient.ErrorListener() {
											@Override
											public void onError(int code, String error_message) {
												if (progressDialog != null) {
													progressDialog.dismiss();
												}
											}
										}, -100, null);
							}
							else {
								Toast.makeText(EditProfileActivity.this, ComponentResources.string.error_short,
										Toast.LENGTH_SHORT).show();
							}
						}
					};

					photoDialog.show();
				}});
		}

		if (logout != null) {
			logout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					//analytics
					Analytics.trackEvent(EditProfileActivity.this,"community",
							"logout",  "");

					// The logout itself is left to the caller: this screen only returns RESULT_OK
					// with the "logout" extra set to true, then closes.
					Intent i = new Intent();
					i.putExtra("logout", true);
					setResult(Activity.RESULT_OK, i);
					finish();
				}});
		}
		
		if (save_button != null) {
			save_button.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					saveProfile();
				}
			});
		}

		// ApiClient is initialized on the main thread 100 ms after onCreate returns, not during
		// layout setup.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				ApiClient.initialize(EditProfileActivity.this);
			}

		}, 100);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		//inflates menu options
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(ComponentResources.menu.save, menu);

		// The shared save menu also defines cancel and share items, which this screen hides. The
		// save item has its icon removed.
		menu.findItem(ComponentResources.id.cancel).setVisible(false);
		menu.findItem(ComponentResources.id.menu_share).setVisible(false);
		menu.findItem(ComponentResources.id.save).setIcon(null);

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onBackPressed()
	{
		// Cancelable, so tapping outside the dialog keeps the user on the screen with the edits
		// intact.
		if (profileChanged) {

			AlertDialog.Builder alertDialogBuilder =
					new AlertDialog.Builder(this, ComponentResources.style.Theme_AlertDialogStyle);

			// set dialog message
			alertDialogBuilder
					.setMessage(ComponentResources.string.save_before_exit)
					.setCancelable(true)
					.setPositiveButton(ComponentResources.string.save,new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int ids)
						{
							// On success saveProfile itself sets the result and finishes, so
							// nothing else is needed here.
							saveProfile();
						}
					})

					.setNegativeButton(ComponentResources.string.not_save,new DialogInterface.OnClickListener(){
						public void onClick(DialogInterface dialog,int id) {
							// Clears the flag and calls onBackPressed again. The second pass takes
							// the else branch and leaves with the current intent as the result,
							// which may carry the "change_photo" extra.
							setResult(Activity.RESULT_OK, getIntent());
							profileChanged = false;
							onBackPressed();
						}
					});

			// create alert
			AlertDialog alertDialog =  alertDialogBuilder.create();

			alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

			// show it
			alertDialog.show();

		} else {
			setResult(Activity.RESULT_OK, getIntent());
			super.onBackPressed();
		}
	}

	/**
	 * Checks are ordered: an invalid email is reported first, and the bio is checked only after
	 * the email passes. A bio of 190 characters is accepted and 191 is rejected with the
	 * invalid_bio toast.
	 */
	private void saveProfile() {

		boolean valid_email = Utils.isValidEmail(emailView.getText().toString());

		if (valid_email) {
			if (bioView.getText().toString().length() <= 190) {

				List<NameValuePair> parameters = new ArrayList<>();

				String username = usernameView.getText().toString();

				parameters.add(new NameValuePair("user[username]", username));
				parameters.add(new NameValuePair("user[email]", emailView.getText().toString()));
				parameters.add(new NameValuePair("user[name]", nameView.getText().toString()));
				parameters.add(new NameValuePair("user[bio]", bioView.getText().toString()));

				// The switch states are sent as the strings "true" or "false" through string
				// concatenation.
				parameters.add(new NameValuePair("user[email_notification_enabled]",
						"" + emailSwitch.isChecked()));
				parameters.add(new NameValuePair("user[comment_notification_enabled]",
						"" + commentSwitch.isChecked()));
				parameters.add(new NameValuePair("user[like_notification_enabled]",
						"" + likeSwitch.isChecked()));
				parameters.add(new NameValuePair("user[follow_notification_enabled]",
						"" + followSwitch.isChecked()));

				Utils.logDebug("EditProfile", "user[username]: " + usernameView.getText().toString());
				Utils.logDebug("EditProfile", "user[name]: " + nameView.getText().toString());
				Utils.logDebug("EditProfile", "user[bio]: " + bioView.getText().toString());
				Utils.logDebug("EditProfile", "user[email]: " + emailView.getText().toString());
				Utils.logDebug("EditProfile", "user[email_notification_enabled]: " +
						emailSwitch.isChecked());
				Utils.logDebug("EditProfile", "user[comment_notification_enabled]: " +
						commentSwitch.isChecked());
				Utils.logDebug("EditProfile", "user[like_notification_enabled]: " +
						likeSwitch.isChecked());
				Utils.logDebug("EditProfile", "user[follow_notification_enabled]: " +
						followSwitch.isChecked());

				//preferences
				SharedPreferences prefs =
						PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

				SharedPreferences.Editor editor;
				editor = prefs.edit();

				// The device switch is not sent to the server. It is stored only in default shared
				// preferences, under the same key loadProfile reads, and apply() writes it in the
				// background.
				editor.putBoolean("device_notification_enabled", deviceSwitch.isChecked());

				editor.apply();

				//notifications
				if (deviceSwitch.isChecked()) {

					// register device for notifications
					NotificationSettings.registerDevice(getApplicationContext());

				} else {
					// unregister device from notifications
					NotificationSettings.unregisterDevice(getApplicationContext());
				}

				final Runnable run_ok = new Runnable() {
					@Override
					public void run() {
						// After a successful update the profile is reloaded after
						// ApiClient.refreshDelay. If the reload succeeds, the screen returns
						// RESULT_OK and finishes; if it fails, the screen still finishes, but
						// without setting a result here.
						ProfileHolder.loadProfile(EditProfileActivity.this, true, new Runnable() {
							@Override
							public void run() {
								progressDialog.dismiss();
								setResult(Activity.RESULT_OK, getIntent());
								finish();
							}
						}, new Runnable() {
							@Override
							public void run() {
								progressDialog.dismiss();
								finish();
							}
						}, ApiClient.refreshDelay);
					}
				};

				progressDialog = new ProgressDialog(this, ComponentResources.style.Theme_ProgressDialogStyle);

				progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

				progressDialog.setMessage(getString(ComponentResources.string.loading));
				progressDialog.show();

				ApiClient.sendRequest(this, ApiClient.userUrl(baseUrl),
						parameters, run_ok, new ApiClient.ErrorListener() {
							@Override
							public void onError(int code, String message) {
								try {
									progressDialog.dismiss();

									// A 400 keeps the screen open and matches text in the server
									// message to show inline hints. "sername" matches both
									// "Username" and "username", and a message naming both fields
									// shows both hints. Any other code shows a toast and closes
									// the screen.
									if (code == 400) {
										Utils.logDebug("CODE_EDIT", "message: " + message);
										// matches both "Username" and "username"
										if (message.contains("sername"))
											findViewById(ComponentResources.id.username_error).
													setVisibility(View.VISIBLE);
										if (message.contains("email") || message.contains("Email"))
											findViewById(ComponentResources.id.email_error).
													setVisibility(View.VISIBLE);
									} else {
										Toast.makeText(EditProfileActivity.this, ComponentResources.string.error_short,
												Toast.LENGTH_SHORT).show();
										finish();
									}
								} catch (IllegalArgumentException e) {
									Utils.logException(e);
								}
							}}, -100, null);

			} else {
				Toast.makeText(getBaseContext(), ComponentResources.string.invalid_bio, Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(getBaseContext(), ComponentResources.string.invalid_email, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public boolean onOptionsItemSelected (MenuItem item) {
		
		// Both branches fall through to the superclass, and its return value is what this method
		// returns.
		if (item.getItemId() == android.R.id.home) {
			//home icon (back function)
			onBackPressed();

		} else if (item.getItemId() == ComponentResources.id.save) {

			//save icon
			saveProfile();

		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * loads the user's profile information
	 */
	public void loadProfile() {

		//get preferences
		try {

			SharedPreferences default_preference_manager = PreferenceManager.
					getDefaultSharedPreferences(getApplicationContext());

			// With no stored value, the device switch defaults to on.
			Switch notification_switch = (Switch) findViewById(ComponentResources.id.switch_device);

			notification_switch.setChecked(default_preference_manager.
					getBoolean("device_notification_enabled", true));

		} catch (NullPointerException e1) {
			Utils.logException(e1);
		}

		if (ProfileHolder.profile != null) {

			Utils.logDebug("EditProfile", "profile.username: "
					+ ProfileHolder.profile.username + ", profile.name: " + ProfileHolder.profile.name);

			// Debug builds send requests to a fixed local development server, and release builds
			// use the server URL stored on the profile.
			if (AppConfig.debug) {
				// local development server
				baseUrl = "http://192.168.0.28:4002";
			} else {
				baseUrl = ProfileHolder.profile.serverUrl;
			}

			usernameView.setText(ProfileHolder.profile.username);

			nameView.setText(ProfileHolder.profile.name);

			bioView.setText(ProfileHolder.profile.bio);

			emailView.setText(ProfileHolder.profile.email);

			try {
				Utils.logDebug("EditProfile", "profile.login_type: " + ProfileHolder.profile.loginType);

				// The password option is hidden only for a known login type other than
				// "zentevan". A null type keeps it visible.
				if (ProfileHolder.profile.loginType != null && !ProfileHolder.profile.loginType.equals("zentevan"))
					findViewById(ComponentResources.id.change_password_group).setVisibility(View.GONE);

				// Switches are only ever set to on here. A flag that is false leaves the switch in
				// the state the layout gives it.
				if (ProfileHolder.profile.emailNotificationEnabled)
					((Switch) findViewById(ComponentResources.id.switch_email)).setChecked(true);
				if (ProfileHolder.profile.commentNotificationEnabled)
					((Switch) findViewById(ComponentResources.id.switch_comment)).setChecked(true);
				if (ProfileHolder.profile.likeNotificationEnabled)
					((Switch) findViewById(ComponentResources.id.switch_like)).setChecked(true);
				if (ProfileHolder.profile.followNotificationEnabled)
					((Switch) findViewById(ComponentResources.id.switch_follow)).setChecked(true);
			} catch (NullPointerException e1) {
				Utils.logException(e1);
			}
		}
	}

}
