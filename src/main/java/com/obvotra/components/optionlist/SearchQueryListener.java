/*
 * Connects the action bar search view to the activity: a submitted query goes to onSearchSubmit,
 * and clearing the text while a search is active returns the list to normal browsing.
 */
package com.obvotra.components.optionlist;

import android.support.v7.widget.SearchView;
import android.support.v7.widget.SearchView.SearchAutoComplete;

/**
 * Listener for query changes
 *
 */
class SearchQueryListener implements SearchView.OnQueryTextListener {

    final BaseOptionListActivity activity;
    final SearchAutoComplete searchText;

    SearchQueryListener(BaseOptionListActivity activity, SearchAutoComplete mQueryTextView) {
        this.activity = activity;
        this.searchText = mQueryTextView;
    }

    /** {@inheritDoc} */
    @Override
    public boolean onQueryTextSubmit(String query) {
        return activity.onSearchSubmit(query, searchText);
    }

    /** {@inheritDoc} */
    @Override
    public boolean onQueryTextChange(String newQuery) {
        if (activity.searching){
            // An emptied field leaves search mode, resets the adapter and restarts loading without
            // the query; returning true marks the change as handled.
            if(newQuery.equals("")){
                activity.searching = false;
                activity.resetAdapter();
                activity.startLoading();
                return true;
            }
        }
        return false;
    }

}
