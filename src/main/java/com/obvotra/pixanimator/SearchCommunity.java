/*
 * Community activity whose options menu holds only a search view. onCreateOptionsMenu inflates the
 * menu and attaches the system searchable info. It then looks up the SearchView's inner views and
 * binds the text field to the current tab's fragment. Finally it styles the field and passes
 * everything to the inherited setUpSearchView. The home button acts as back.
 */
package com.obvotra.pixanimator;

import android.app.SearchManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.obvotra.components.community.CommunityActivity;
import com.obvotra.components.community.fragments.FragmentCommunity;
import com.obvotra.components.util.Utils;
import com.obvotra.components.util.AppConfig;

public class SearchCommunity extends CommunityActivity
{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		Utils.logDebug("SearchCommunity", "onCreateOptionsMenu");
		getMenuInflater().inflate(R.menu.only_search_expanded, menu);

		MenuItem menuSearch = menu.findItem(R.id.only_search_id);
		final SearchView searchView = (SearchView) MenuItemCompat.getActionView(menuSearch);
		SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
		// The searchable configuration is fetched for this activity's own component name.
		searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
		Utils.logDebug("SearchCommunity", "searchView: " + searchView);

		ImageView searchButtonView = (ImageView) searchView.findViewById(R.id.search_button);
		Utils.logDebug("SearchCommunity", "searchButtonView: " + searchButtonView);

		final SearchView.SearchAutoComplete searchAutoComplete = (SearchView.SearchAutoComplete) searchView.findViewById(R.id.search_src_text);
		Utils.logDebug("SearchCommunity", "searchAutoComplete: " + searchAutoComplete);

		View searchPlate = searchView.findViewById(R.id.search_plate);
		Utils.logDebug("SearchCommunity", "searchPlate: " + searchPlate);

		// Binds to whichever tab is current when the menu is built; the cast assumes that fragment
		// is a FragmentCommunity.
		TabSearchBinder ostcl = new TabSearchBinder(
				(FragmentCommunity)getTabFragment(viewPager.getCurrentItem()), searchAutoComplete);

		searchAutoComplete.setHint("");

		// getColor with a theme argument exists from API 23; older levels use the one-argument
		// form.
		if (AppConfig.sdkVersion>=23) {
			searchAutoComplete.setTextColor(getResources().getColor(R.color.search_text_color, null));
			searchAutoComplete.setHintTextColor(getResources().getColor(R.color.search_hint_text_color, null));
		}
		else {
			searchAutoComplete.setTextColor(getResources().getColor(R.color.search_text_color));
			searchAutoComplete.setHintTextColor(getResources().getColor(R.color.search_hint_text_color));
		}

		setUpSearchView(menuSearch,searchView,searchButtonView,searchAutoComplete,searchPlate,new SearchSetup(),ostcl);

		// Expanded at once, so the field is ready for input without a tap on the icon.
		searchView.onActionViewExpanded();

		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Left empty, so this activity adds nothing when a search is prepared.
	 */
	@Override
	public void onPrepareSearch() {
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled=false;
		// Other items are passed to the parent class.
		if(item.getItemId()==android.R.id.home){
			onBackPressed();
			handled=true;
		}
		else {
			handled= super.onOptionsItemSelected(item);
		}
		return handled;
	}

}
