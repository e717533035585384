/*
 * Reacts to a menu item's action view expanding and collapsing for a LazyMenuAbs fragment, which
 * it holds only weakly. Expanding locks the navigation drawer closed through the hosting activity.
 * Collapsing unlocks the drawer and, if the fragment still shows this listener's category,
 * restores the previous category and query and then redraws the screen.
 */
package com.obvotra.components.grid;

import android.support.v4.app.FragmentActivity;
import android.support.v4.view.MenuItemCompat.OnActionExpandListener;
import android.view.MenuItem;
import android.view.View;

import com.obvotra.components.activities.NavigationDrawerActivity;
import com.obvotra.components.util.Favorites;

import java.lang.ref.WeakReference;

public class ActionExpandListener implements OnActionExpandListener {

	WeakReference fragment = null;
	/**
	 * Category id this listener belongs to; on collapse, state is restored only while the
	 * fragment's chosenCat still equals it.
	 */
	int ownerId;

	public ActionExpandListener(LazyMenuAbs lazyMenuAbs, int id) {
		fragment = new WeakReference<LazyMenuAbs>(lazyMenuAbs);
		ownerId = id;
	}

	@Override
	public boolean onMenuItemActionExpand(MenuItem item) {

		FragmentActivity act = ((LazyMenuAbs) fragment.get()).getActivity();
		if (act != null && act instanceof NavigationDrawerActivity) {
			((NavigationDrawerActivity) act)
					.lockDrawerClosedIfPhone(((LazyMenuAbs) fragment.get())
							.getActivity());
		}

		// Returning true lets the item expand.
		return true;
	}

	@Override
	public boolean onMenuItemActionCollapse(MenuItem item) {

		LazyMenuAbs fr = ((LazyMenuAbs) fragment.get());

		FragmentActivity act = fr.getActivity();
		if (act != null && act instanceof NavigationDrawerActivity) {
			((NavigationDrawerActivity) act).unlockDrawer();
		}

		if (fr.chosenCat == ownerId) {
			fr.hideRefresh();
			// The previous category and query come from static fields on LazyMenuAbs, so every
			// instance shares them.
			fr.chosenCat = LazyMenuAbs.previousCategory;
			fr.query = LazyMenuAbs.previousQuery;
			
			// With no content and no favorites, the empty-favorites layout takes the grid's place
			// before updateScreen redraws.
			if (fr.isEmptyState() && Favorites.isEmptyFavs(fr.getActivity())) {
				fr.emptyFavoritesLayout.setVisibility(View.VISIBLE);
				fr.gridView.setVisibility(View.GONE);
			}

			fr.updateScreen();
		}

		return true;
	}

}
