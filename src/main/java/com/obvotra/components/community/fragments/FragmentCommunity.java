package com.obvotra.components.community.fragments;

import android.net.Uri;
import android.os.Bundle;

import com.obvotra.components.community.CommunityFragment;

/**
 * A tab of creations that can be searched
 */
public class FragmentCommunity extends CommunityFragment {

	public static FragmentCommunity newInstance(String url, String emptyDescription) {
		FragmentCommunity fragment = new FragmentCommunity();
		Bundle arguments = new Bundle();
		arguments.putString("url", url);
		arguments.putString("empty_description", emptyDescription);
		fragment.setArguments(arguments);
		return fragment;
	}

	/**
	 * Lists the tab's creations whose title or author has the query
	 */
	public void search(String query) {
		String tabUrl = getArguments().getString("url");
		url = tabUrl + (tabUrl.contains("?") ? "&" : "?") + "q=" + Uri.encode(query);
		refresh();
	}
}
