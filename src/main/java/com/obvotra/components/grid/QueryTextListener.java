package com.obvotra.components.grid;

import android.support.v7.widget.SearchView;
import android.view.View;

import com.obvotra.components.util.Analytics;
import com.obvotra.components.util.Favorites;

import java.lang.ref.WeakReference;

/**
 * Bridges SearchView query events to the grid fragment. Submits start a search in the shared
 * search category, and clearing the box while searching restores the category and query that were
 * active before the search.
 */
public class QueryTextListener implements SearchView.OnQueryTextListener
{
	/**
	 * A weak reference lets the SearchView's listener avoid keeping the fragment alive. Each
	 * callback therefore first checks whether the fragment is still there.
	 */
	private WeakReference <LazyMenuAbs> fragmentRef;
	SearchView.SearchAutoComplete searchView;
	public QueryTextListener(LazyMenuAbs fragment, int searchCategory, SearchView.SearchAutoComplete searchView)
	{
		fragmentRef = new WeakReference<LazyMenuAbs> (fragment);
		// the search category is shared by all fragments
		LazyMenuAbs.searchCategory = searchCategory;
		this.searchView = searchView;
	}

	public boolean onQueryTextSubmit(String queryText)
	{
		// The analytics event is sent even when the fragment is gone and the submit is not
		// handled.
		Analytics.sendEvent("item", "search", queryText);

		LazyMenuAbs fragment = fragmentRef.get();
		if(fragment == null){
			// Returning false leaves the submit to SearchView's default handling.
			return false;
		}
		return fragment.submitSearch(queryText, LazyMenuAbs.searchCategory, searchView);
	}

	public boolean onQueryTextChange(String queryText)
	{
		LazyMenuAbs fragment =  fragmentRef.get();
		if(fragment == null){
			return false;
		}
		// This restores only when the search category is active and the text has been cleared
		// completely. Other edits return false and change nothing.
		if(fragment.chosenCat == LazyMenuAbs.searchCategory && queryText.equals("")){
			fragment.hideRefresh();
			fragment.chosenCat = LazyMenuAbs.previousCategory;
			fragment.query = LazyMenuAbs.previousQuery;

			// The empty-favorites layout is shown here only if the restored state is the empty
			// state and there are no favorites.
			if(fragment.isEmptyState() && Favorites.isEmptyFavs(fragment.getActivity())){
				fragment.emptyFavoritesLayout.setVisibility(View.VISIBLE);
				fragment.gridView.setVisibility(View.GONE);
			}

			fragment.updateScreen();
			return true;
		}
		return false;
	}
}
