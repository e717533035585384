/*
 * Lists creations fetched from a server url, reading the url and the empty-list text from the
 * fragment arguments or, when there are none, from the host screen's intent extras. onCreateView
 * builds the list and adapter, then calls refresh, which replaces the adapter's contents with the
 * parsed response. Tapping a row opens the creation screen, and any result coming back triggers
 * another refresh. Subclasses can set url later and call refresh again, as ProfileHolder does.
 */
package com.obvotra.components.community;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obvotra.components.R;
import com.obvotra.components.image.GlideHelper;
import com.obvotra.components.util.Utils;

/**
 * The creations that the server lists at a url (extra "url" of its arguments or of its screen); a tap opens one
 */
public class CommunityFragment extends Fragment implements CommunityModels.Refreshable {

	/**
	 * Null until onCreateView reads it, or when no extra supplies it; refresh does nothing while
	 * it is null.
	 */
	protected String url;
	protected ListView listView;
	protected ArrayAdapter<CommunityModels.Creation> adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Bundle extras = getArguments() != null ? getArguments() : getActivity().getIntent().getExtras();
		url = extras != null ? extras.getString("url") : null;
		FrameLayout root = new FrameLayout(getActivity());
		TextView empty = new TextView(getActivity());
		empty.setText(extras != null ? extras.getString("empty_description") : null);
		listView = new ListView(getActivity());
		root.addView(empty);
		root.addView(listView);
		listView.setEmptyView(empty);
		// The resource id 0 is never used because getView builds each row itself: a 64dp thumbnail
		// beside the title, the owner's username and the like count, with the words "by" and
		// "likes" taken from string resources.
		adapter = new ArrayAdapter<CommunityModels.Creation>(getActivity(), 0) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				CommunityModels.Creation creation = getItem(position);
				LinearLayout row = new LinearLayout(getContext());
				ImageView thumb = new ImageView(getContext());
				int size = Utils.dpToPx(getContext(), 64);
				row.addView(thumb, new LinearLayout.LayoutParams(size, size));
				GlideHelper.loadThumbContext(getContext(), creation.media.main.thumb, thumb, R.drawable.no_thumb);
				TextView text = new TextView(getContext());
				text.setText(creation.title + "\n" + getString(R.string.by) + " " + creation.owner.username
						+ " (" + creation.likeCount + " " + getString(R.string.likes_title) + ")");
				row.addView(text);
				return row;
			}
		};
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A header row, as ProfileHolder adds, has no Creation at its position, so the
				// check skips it; getItemAtPosition also accounts for the header offset that
				// adapter positions would not.
				if (parent.getItemAtPosition(position) instanceof CommunityModels.Creation)
					openCreation((CommunityModels.Creation) parent.getItemAtPosition(position));
			}
		});
		refresh();
		return root;
	}

	void openCreation(CommunityModels.Creation creation) {
		// Request code 103 only labels the call, since onActivityResult refreshes for every code;
		// mode_my_profile is true only when the signed-in profile is loaded and its id equals the
		// creation's userId.
		startActivityForResult(new Intent(getActivity(), CreationImageActivity.class).putExtra("creation_id", creation.id)
				.putExtra("image", creation.media.main.url).putExtra("thumb", creation.media.main.thumb)
				.putExtra("extension", creation.extension)
				.putExtra("mode_my_profile", ProfileHolder.profile != null && ProfileHolder.profile.id == creation.userId), 103);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		refresh();
	}

	public void refresh() {
		// adapter is null before onCreateView, and url may still be unset, as in ProfileHolder
		// before a user is shown.
		if (url == null || adapter == null)
			return;
		ApiClient.fetch(getActivity(), url, new ApiClient.ResultListener() {
			@Override
			public void onResult(String body) {
				// Old rows are cleared first, so a null body leaves an empty list that shows the
				// empty text.
				adapter.clear();
				if (body != null)
					adapter.addAll(ApiClient.creations(body));
			}
		});
	}
}
