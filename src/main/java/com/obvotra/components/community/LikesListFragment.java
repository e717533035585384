/*
 * Lists users fetched from listUrl, by default the users who like the screen's creation_id;
 * FollowedFollowingFragment overrides listUrl to list follows instead. Each row shows the username
 * and, unless it is the signed-in user, a follow or unfollow button that calls the server and then
 * reloads the list. Tapping a row opens that user's profile.
 */
package com.obvotra.components.community;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obvotra.components.R;

import org.json.JSONArray;

/**
 * The users who like a creation (extra "creation_id" of its screen); each can be followed, or opened
 */
public class LikesListFragment extends Fragment implements CommunityModels.Refreshable {

	ArrayAdapter<CommunityModels.User> adapter;

	protected String listUrl() {
		return ApiClient.creationUrl(getActivity().getIntent().getIntExtra("creation_id", 0)) + "/likes";
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Runs before the refresh call below, which fetches through ApiClient.
		ApiClient.initialize(getActivity());
		ListView listView = new ListView(getActivity());
		adapter = new ArrayAdapter<CommunityModels.User>(getActivity(), 0) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				final CommunityModels.User user = getItem(position);
				LinearLayout row = new LinearLayout(getContext());
				TextView name = new TextView(getContext());
				name.setText(user.username);
				row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
				// With no signed-in profile loaded, every row gets the button.
				if (ProfileHolder.profile == null || ProfileHolder.profile.id != user.id) {
					Button follow = new Button(getContext());
					follow.setText(user.following ? R.string.unfollow : R.string.follow);
					// A focusable button inside a ListView row keeps the row from receiving item
					// clicks; once it is unfocusable, both the button and the row respond.
					follow.setFocusable(false);
					follow.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							ApiClient.follow(getActivity(), user, new Runnable() {
								@Override
								public void run() {
									refresh();
								}
							});
						}
					});
					row.addView(follow);
				}
				return row;
			}
		};
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ApiClient.openProfile(getActivity(), adapter.getItem(position).id, adapter.getItem(position).username);
			}
		});
		refresh();
		return listView;
	}

	public void refresh() {
		ApiClient.fetch(getActivity(), listUrl(), new ApiClient.ResultListener() {
			@Override
			public void onResult(String body) {
				// Parsing failures, a null body included, are caught after the clear, so the list
				// ends empty instead of keeping old rows.
				adapter.clear();
				try {
					adapter.addAll(CommunityModels.User.list(new JSONArray(body)));
				} catch (Exception e) {
					// nothing to list
				}
			}
		});
	}
}
