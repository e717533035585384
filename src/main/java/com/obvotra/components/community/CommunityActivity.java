/*
 * Hosts two community tabs in a pager built in code: one lists every creation and one limits the
 * same url with "?feed=following". onCreate fills the tabs array once, then swaps in any fragments
 * the fragment manager kept across recreation. The adapter, getTabFragment and the search wiring
 * all read that same array. setUpSearchView wraps the given query listener so that
 * onPrepareSearch, an empty hook subclasses can override, runs before each submitted query.
 */
package com.obvotra.components.community;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SearchView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obvotra.components.R;
import com.obvotra.components.activities.BaseActivity;
import com.obvotra.components.community.fragments.FragmentCommunity;
import com.obvotra.components.util.Utils;

/**
 * The community's creations in tabs: all of them, and those of the users that the signed-in user follows
 */
public class CommunityActivity extends BaseActivity {

	protected ViewPager viewPager;
	/**
	 * Index 0 is the explore tab and index 1 the following tab; the titles in onCreate use the
	 * same order.
	 */
	final Fragment[] tabs = new Fragment[2];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String creations = ApiClient.getCreationsUrl(ApiClient.getServerUrl(this));
		tabs[0] = FragmentCommunity.newInstance(creations, getString(R.string.search_empty_description));
		tabs[1] = FragmentCommunity.newInstance(creations + "?feed=following", getString(R.string.search_empty_description));
		for (int i = 0; i < tabs.length; i++) {
			// FragmentPagerAdapter tags the fragments it adds as "android:switcher:" + pager id +
			// ":" + position, so after a recreation this finds the re-added fragments and reuses
			// them; without it getTabFragment would return new fragments that are never shown.
			Fragment restored = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.community_pager + ":" + i);
			if (restored != null) {
				tabs[i] = restored;
			}
		}
		final String[] titles = {getString(R.string.explore), getString(R.string.tab_following)};
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		TabLayout tabLayout = new TabLayout(this);
		viewPager = new ViewPager(this);
		// The id must be set here because it is part of the fragment tags looked up above; it has
		// to match R.id.community_pager for restored fragments to be found.
		viewPager.setId(R.id.community_pager);
		viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return tabs[position];
			}

			@Override
			public int getCount() {
				return tabs.length;
			}

			@Override
			public CharSequence getPageTitle(int position) {
				return titles[position];
			}
		});
		tabLayout.setupWithViewPager(viewPager);
		layout.addView(tabLayout);
		layout.addView(viewPager);
		setContentView(layout);
		Utils.setDisplayHomeAsUp(this, true);
	}

	public Fragment getTabFragment(int position) {
		return tabs[position];
	}

	/**
	 * Joins the search field to the query listener (a search first calls onPrepareSearch) and the menu item to its
	 * expand listener
	 */
	public void setUpSearchView(MenuItem menuItem, SearchView searchView, ImageView searchButton, SearchView.SearchAutoComplete searchText,
			View searchPlate, MenuItem.OnActionExpandListener expandListener, final SearchView.OnQueryTextListener queryListener) {
		menuItem.setOnActionExpandListener(expandListener);
		searchPlate.setBackgroundColor(Color.TRANSPARENT);
		// Only submits pass through onPrepareSearch, while text changes go straight to the given
		// listener; in both cases that listener's return value is passed on.
		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextSubmit(String query) {
				onPrepareSearch();
				return queryListener.onQueryTextSubmit(query);
			}

			@Override
			public boolean onQueryTextChange(String newText) {
				return queryListener.onQueryTextChange(newText);
			}
		});
	}

	/**
	 * Called before a search runs
	 */
	public void onPrepareSearch() {
	}
}
