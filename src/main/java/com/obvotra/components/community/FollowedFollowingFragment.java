package com.obvotra.components.community;

/**
 * The users that a user follows (activity_mode 1) or who follow the user (2); extra "user_id", none for the
 * signed-in user
 */
public class FollowedFollowingFragment extends LikesListFragment {

	@Override
	protected String listUrl() {
		int userId = getActivity().getIntent().getIntExtra("user_id", 0);
		return ApiClient.usersUrl(userId != 0 ? userId : "me")
				+ (getActivity().getIntent().getIntExtra("activity_mode", 0) == 1 ? "/following" : "/followers");
	}
}
