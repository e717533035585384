package com.obvotra.pixanimator;

import android.view.MenuItem;

/**
 * Keeps the search of the community screen open: the screen is a search
 */
public class SearchSetup implements MenuItem.OnActionExpandListener {

	@Override
	public boolean onMenuItemActionExpand(MenuItem item) {
		return true;
	}

	@Override
	public boolean onMenuItemActionCollapse(MenuItem item) {
		return false;
	}
}
