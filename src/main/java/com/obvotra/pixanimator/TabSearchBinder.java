package com.obvotra.pixanimator;

import android.support.v7.widget.SearchView;

import com.obvotra.components.community.fragments.FragmentCommunity;

/**
 * Searches the creations of a tab with what is typed in the search field
 */
public class TabSearchBinder implements SearchView.OnQueryTextListener {

	final FragmentCommunity fragment;
	final SearchView.SearchAutoComplete searchText;

	public TabSearchBinder(FragmentCommunity fragment, SearchView.SearchAutoComplete searchText) {
		this.fragment = fragment;
		this.searchText = searchText;
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		fragment.search(query);
		searchText.clearFocus();
		return true;
	}

	@Override
	public boolean onQueryTextChange(String newText) {
		return false;
	}
}
