/*
 * Extends the creation list with a header that shows a user's details and counts and one action
 * button, and keeps the signed-in user in the static profile. refresh picks the user: with no
 * user_id it either starts login or reloads the signed-in profile through loadProfile, and
 * otherwise it fetches that user. show then fills the header, points url at that user's creations
 * and calls the inherited refresh to load them. The follower and following counts in the header
 * open the follow lists.
 */
package com.obvotra.components.community;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvotra.components.R;

import org.json.JSONObject;

/**
 * A user's profile (extra "user_id" of its screen; none for the signed-in user) over the user's creations
 */
public class ProfileHolder extends CommunityFragment {

	/** The signed-in user */
	public static CommunityModels.User profile;

	static final int EDIT_PROFILE_REQUEST = 102;
	int userId;
	CommunityModels.User user;
	TextView infoView, followersView, followingView;
	Button actionButton;

	public static ProfileHolder newInstance() {
		return new ProfileHolder();
	}

	/**
	 * Loads the signed-in user's profile after delay; without force a profile already loaded is kept
	 */
	public static void loadProfile(final Context context, boolean force, final Runnable runOk, final Runnable runError, long delay) {
		// Without force, a loaded profile is reused and runOk is handed to ApiClient.post without
		// any fetch.
		if (!force && profile != null) {
			ApiClient.post(runOk);
			return;
		}
		ApiClient.initialize(context);
		ApiClient.mainHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				ApiClient.fetch(context, ApiClient.usersUrl("me"), new ApiClient.ResultListener() {
					@Override
					public void onResult(String body) {
						try {
							// Any parse or store failure, a null body included, leads to runError
							// instead of runOk.
							ApiClient.storeUser(new JSONObject(body), true);
							ApiClient.post(runOk);
						} catch (Exception e) {
							ApiClient.post(runError);
						}
					}
				});
			}
		}, delay);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Read before super.onCreateView, which calls refresh; infoView is still null at that
		// point, so that call returns at once and loading waits until the header exists.
		userId = getActivity().getIntent().getIntExtra("user_id", 0);
		View root = super.onCreateView(inflater, container, savedInstanceState);
		LinearLayout header = new LinearLayout(getActivity());
		header.setOrientation(LinearLayout.VERTICAL);
		infoView = new TextView(getActivity());
		followersView = new TextView(getActivity());
		followingView = new TextView(getActivity());
		actionButton = new Button(getActivity());
		header.addView(infoView);
		header.addView(followersView);
		header.addView(followingView);
		header.addView(actionButton);
		// Added as not selectable and with null data, so the header yields no Creation and the
		// parent's click check skips it.
		listView.addHeaderView(header, null, false);
		// Mode 2 lists followers and mode 1 the followed users, which matches
		// FollowedFollowingFragment's listUrl.
		followersView.setOnClickListener(new FollowListOpener(2));
		followingView.setOnClickListener(new FollowListOpener(1));
		refresh();
		return root;
	}

	class FollowListOpener implements View.OnClickListener {
		final int mode;

		FollowListOpener(int mode) {
			this.mode = mode;
		}

		@Override
		public void onClick(View v) {
			// user is null until the first show, so taps before then do nothing.
			if (user != null)
				startActivity(new Intent(getActivity(), FollowedFollowingActivity.class).putExtra("activity_mode", mode).putExtra("user_id", user.id));
		}
	}

	@Override
	public void refresh() {
		if (infoView == null)
			return;
		final Activity activity = getActivity();
		// No user_id means the signed-in user: without authentication, login starts; otherwise the
		// profile is always fetched again, with force true and no delay.
		if (userId == 0 && !ApiClient.isAuthenticated(activity))
			ApiClient.startLogin(activity, -100, null);
		else if (userId == 0)
			loadProfile(activity, true, new Runnable() {
				@Override
				public void run() {
					show(profile);
				}
			}, null, 0L);
		else
			ApiClient.fetch(activity, ApiClient.usersUrl(userId), new ApiClient.ResultListener() {
				@Override
				public void onResult(String body) {
					try {
						show(ApiClient.storeUser(new JSONObject(body), false));
					} catch (Exception e) {
						// A response that cannot be read as a user closes the screen.
						activity.finish();
					}
				}
			});
	}

	void show(final CommunityModels.User shown) {
		user = shown;
		infoView.setText(shown.username + "\n" + shown.name + "\n" + shown.bio + "\n" + shown.creationCount + " " + getString(R.string.creations));
		followersView.setText(shown.followersCount + " " + getString(R.string.followers));
		followingView.setText(shown.followingCount + " " + getString(R.string.tab_following));
		// With no profile loaded, own is false and the button offers follow or unfollow.
		final boolean own = profile != null && profile.id == shown.id;
		actionButton.setText(own ? R.string.edit_profile : shown.following ? R.string.unfollow : R.string.follow);
		actionButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (own)
					getActivity().startActivityForResult(new Intent(getActivity(), EditProfileActivity.class), EDIT_PROFILE_REQUEST);
				else
					ApiClient.follow(getActivity(), shown, new Runnable() {
						@Override
						public void run() {
							refresh();
						}
					});
			}
		});
		// For user 7 the list url becomes the creations url plus "?user_id=7"; only from here does
		// the inherited list follow the shown user.
		url = ApiClient.getCreationsUrl(ApiClient.getServerUrl(getActivity())) + "?user_id=" + shown.id;
		super.refresh();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A logout flag from the edit screen signs out and closes this screen; every other result
		// goes to the parent, which refreshes.
		if (requestCode == EDIT_PROFILE_REQUEST && data != null && data.getBooleanExtra("logout", false)) {
			ApiClient.logout(getActivity());
			getActivity().finish();
		} else
			super.onActivityResult(requestCode, resultCode, data);
	}
}
