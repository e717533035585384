package com.obvotra.components.optionlist;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.SearchView.SearchAutoComplete;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvotra.components.DrawableRes;
import com.obvotra.components.LayoutRes;
import com.obvotra.components.MenuRes;
import com.obvotra.components.ResourceIds;
import com.obvotra.components.activities.BaseActivity;
import com.obvotra.components.model.ResourceItem;
import com.obvotra.components.util.Utils;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLEncoder;

/**
 * Abstract activity showing a searchable grid of options.
 * 
 */
public abstract class BaseOptionListActivity extends BaseActivity {

    /** The searching flag */
    protected boolean searching = false;

    
    /** The search view. */
    private SearchView searchView;
    
    /** The search text. */
    private SearchAutoComplete searchText;
    
    /** The item adapter */
    OptionListAdapter adapter;
    
    /** The grid view */
	GridView gridView;

	/** The names of the items. */
    private String[] names = {};
    
    /** The ids of the items. */
    private String[] ids = {};
    
    /** Thumbnail urls */
    private String[] urls = {};

    /**
     * Held but never read in this class.
     */
    private String[] extras = {};

    /**
     * Used as the action bar title in onCreate; a subclass must call setItems before
     * super.onCreate for it to show.
     */
    private String title = "";

    /** Array of the enabled items. */
    private boolean[] enabledFlags = {};
    
    protected String selectedId, query;
    
    protected int emptyImageRes = DrawableRes.no_thumb2;
    
    protected int thumbnailRes = DrawableRes.no_thumb;
    
    int itemNameViewId = LayoutRes.name_image_object;
    
    protected MenuItem searchItem, unlockItem;
    
    private int layoutRes = LayoutRes.option_list;
    
    /**
     * Column and item sizes are pixels once set through the setters; columnWidth 0 means "use
     * itemWidth" and -1 is kept as given.
     */
    int padding = 0;
    int itemWidth = 130;
    int itemHeight = 130;
    int columnWidth = 0;

    /**
     * Saved on pause and rotation so the grid scrolls back to the same spot.
     */
    int firstVisiblePosition;

    @Override
	public boolean onCreateOptionsMenu (Menu menu){
		this.getMenuInflater().inflate(MenuRes.options_search, menu);
        searchItem = menu.findItem(ResourceIds.action_search);
        searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        unlockItem = menu.findItem(ResourceIds.unlock_icon_options);
        // The unlock action shows only while locked; the menu resource must declare it hidden by
        // default.
        if(!isUnlocked()){
        	unlockItem.setVisible(true);
        }
        searchText = (SearchAutoComplete) searchView.findViewById(ResourceIds.search_src_text);
        ImageView searchButton = (ImageView) searchView.findViewById(ResourceIds.search_button);
        View searchPlate = searchView.findViewById(ResourceIds.search_plate);
        setupSearchView(searchView, searchButton, searchText, searchPlate, searchItem);
        
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);    
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        
        return super.onCreateOptionsMenu(menu);
	}
	
    protected void setupSearchView(SearchView mSearchView, ImageView searchButton, SearchAutoComplete mQueryTextView, View searchPlate, MenuItem searchItem){

        searchButton.setImageResource(DrawableRes.drawer_menu_search);
        
        searchPlate.setBackgroundResource(DrawableRes.texfield_searchview_holo_light);
        mQueryTextView.setHintTextColor(Color.WHITE);
        mQueryTextView.setTextColor(Color.WHITE);

        try {

            // Reflection on a private TextView field; setting it to 0 makes the cursor use the
            // text colour. It can be missing on some platform versions, hence the catch.
            Field mCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
            mCursorDrawableRes.setAccessible(true);
            mCursorDrawableRes.set(mQueryTextView, 0);

        } catch(Exception e) {
            Utils.logDebug("OptionList", "Cursor not available");
        }

        MenuItemCompat.setOnActionExpandListener(searchItem, new ActionCollapseListener(this));

        mSearchView.setOnQueryTextListener(new SearchQueryListener(this, mQueryTextView));
    }
    
    /**
     * Handles a query submit.
     *
     * @param query the query
     * @param sugView the search view
     * @return true, if successful
     */
    public boolean onSearchSubmit(String query, SearchAutoComplete sugView){
    	try {
			// Set before the empty check, so an empty submit still marks search mode without
			// loading.
			searching = true;
			if(query.equals("")){
				return false;
			}
			// The query is stored URL-encoded for later URL building; an encoding error skips only
			// the keyboard handling, and loading still runs.
			this.query = URLEncoder.encode(query,"utf-8");
			
			InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
			if(imm != null)
				imm.hideSoftInputFromWindow(findViewById(android.R.id.content).getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			    
            if (sugView != null)
                sugView.clearFocus();
			
		} catch (UnsupportedEncodingException e1) {
			Utils.logException(e1);
		}
    	resetAdapter();
		startLoading();
		return true;
    }
    
    /**
     * Sets the empty image res.
     *
     * @param value the new empty image res
     */
    public void setEmptyImageRes(int value) {
    	this.emptyImageRes = value;
    }
    
    /**
     * Sets the thumbnail res.
     *
     * @param value the new thumbnail res
     */
    public void setThumbnailRes(int value) {
    	this.thumbnailRes = value;
    }
    /**
     * Sets the item size in dp.
     *
     * @param width the width of the item
     * @param height the height of the item
     */
    protected void setItemSize(int width, int height){	
    	// -1 is passed through unconverted as a sentinel, and then height is also set to -1.
    	if(width != -1){
	    	itemWidth = Utils.dpToPx(this, width);
	    	itemHeight = Utils.dpToPx(this, height);
    	} else {
    		itemWidth = width;
    		itemHeight = width;
    	}
    }
    
    /**
     * Sets the view width in dp.
     *
     * @param width the space between the items
     */
    protected void setColumnWidth(int width){
    	if(width != -1){
	    	columnWidth = Utils.dpToPx(this, width);
    	} else {
    		columnWidth = width; // AUTO_FIT_COLUMN
    	}
    }

    /**
     * Sets the items and creates a new adapter for them.
     *
     * @param title the title of the actionbar
     * @param names the names of the items
     * @param ids the ids of the items, for internal use
     * @param urls the thumbnail urls of the items
     * @param enablet the enabled and disabled items
     */
    void setItems(String title, String[] names, String[] ids, String[] urls, boolean[] enablet) {
    	this.title = title;
    	this.names = names;
        this.ids = ids;
        this.urls = urls;
        enabledFlags = enablet;
        // The adapter shares these arrays, so the activity and adapter see the same contents.
        adapter = new OptionListAdapter(this, this, this.ids, this.urls, this.names, this.enabledFlags);
    }

    protected void postItem(String name, String id, String item, boolean enabled, boolean downloaded) {
        // Items are posted to the UI thread so loader threads never touch the adapter directly.
        this.runOnUiThread(new AdapterUpdateTask(this, name, id, item, enabled, downloaded));
    }

    protected void postSimpleItem(String name, String id, String item, boolean enabled) {
        // AddItemRunnable and AddItemExtendedRunnable are separate runnables; these helpers may be
        // called from any thread.
        this.runOnUiThread(new AddItemRunnable(this, name, id, item, enabled));
    }

    protected void postItemWithSubtitle(String name, String id, String subtitle, String item, boolean enabled) {
        this.runOnUiThread(new AddItemExtendedRunnable(this, name, id, subtitle, item, enabled));
    }

    
    /**
     * Refresh adapter.
     */
    void refreshAdapter() {
    	adapter.notifyDataSetChanged();
    }
    
    /**
     * Called when an item has been chosen from the adapter.
     *
     * @param option the option
     */
    protected abstract void onItemSelected(ResourceItem option);

    protected abstract void onItemResult(ResourceItem option, int position, Intent data);

    /**
     * Called when an entry is ready in the adapter, to do post-proccesing.
     *
     * @param optionViewHolder the holder
     */
    public abstract void onEntryReady(OptionViewHolder optionViewHolder, ResourceItem resourceItem);
    
    /**
     * Called when an entry on the adapter is chosen.
     *
     * @param optionViewHolder the holder
     */
    protected abstract void onEntryChosen(OptionViewHolder optionViewHolder);
    
    /**
     * Called when the activity starts loading items for the adapter.
     */
    public abstract void startLoading();
    
    /**
     * Called when more items are needed; implementations keep their own page state.
     */
    public abstract void loadNextPage();
    
    /**
     * Gets the title of the part of the app in the current context
     *
     * @return the screen name
     */
    public abstract String getScreenName();
    
    /**
     * Checks if the option is unlocked or not.
     *
     * @return true, if "is" unlocked
     */
    public abstract boolean isUnlocked();
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean res = true;
        if (item.getItemId() == android.R.id.home) {
        	onBackPressed();
        } else if(item.getItemId() == ResourceIds.unlock_icon_options){
        	// Null signals that the unlock action was tapped rather than a grid entry.
        	onItemSelected(null);
        } else 
        	res = super.onOptionsItemSelected(item);
        
        return res;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {

    	super.onCreate(savedInstanceState);
    	setContentView(layoutRes);
    	Utils.setActionBarTitle(this, title, 0);
    	
    	getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    	
    	// Must run after subclasses call setItemSize, which they do before super.onCreate.
    	if(columnWidth == 0)
    		columnWidth = itemWidth;
    	
    	// Receive the selected id from the starting intent
    	Intent intent = getIntent();
    	// "None" stands for no selection; loaders compare against that literal.
    	selectedId = intent.getStringExtra("selected_id");
    	if (selectedId == null)
    		selectedId = "None";

        final GridView gridView = (GridView) findViewById(ResourceIds.gridview_optl);
        this.gridView = gridView;
        gridView.setColumnWidth(columnWidth);
        // Columns auto-fit to columnWidth without stretching; the leftover width is spread by the
        // padding listener.
        gridView.setNumColumns(GridView.AUTO_FIT);
        gridView.setStretchMode(GridView.NO_STRETCH);
        setListLeftPadding(ResourceIds.gridview_optl);
        

        // The adapter must exist by now, so subclasses call setItems or resetAdapter before
        // super.onCreate.
        gridView.setAdapter(adapter);
        gridView.setSelection(firstVisiblePosition);
        

        // Set the item click listener
        gridView.setOnItemClickListener(new OptionItemClickListener(this));
        
        // Loading starts only after the grid and adapter are wired up.
        startLoading();
        
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Utils.logDebug("onConfigurationChanged", "OptionList");
        // Read before super so the position survives the relayout.
        firstVisiblePosition = gridView.getFirstVisiblePosition();
        Utils.logDebug("OptionList", "fvp: " + firstVisiblePosition);
        super.onConfigurationChanged(newConfig);

        ColumnWidthRunnable mRunnable = new ColumnWidthRunnable(this);
        // Posted so the width update runs after the new layout pass.
        gridView.post(mRunnable);
    }

    @Override
    protected void onPause() {
        firstVisiblePosition = gridView.getFirstVisiblePosition();
        super.onPause();
    }

    /**
     * Sets the left and right padding of the list so the items are centered. 
     * Registers a global layout listener on the view to do the computation.
     * @param resource the id of the view
     */
    protected  void setListLeftPadding(int resource){

        Utils.logDebug("OptionList", "setListLeftPadding");
        final View layout = findViewById(resource);
        // The listener gets the observer, so it can remove itself after the first layout.
        final ViewTreeObserver vTO=layout.getViewTreeObserver();
        vTO.addOnGlobalLayoutListener(new LeftPaddingLayoutListener(this, resource, vTO, layout));
    }

    /**
     * Calculates the left and right padding of the list so the items are centered.
     *
     * @param resource the id of the view to layout
     * @return the left padding
     */
    protected int computeLeftPadding(int resource) {
        Utils.logDebug("OptionList", "leftRealPadding");
        View vL = findViewById(resource);
        int dw = vL.getWidth();

        Utils.logDebug("setListLeftPadding", "dw: " + dw);

        int left_padding, padding;
        // Division by zero if columnWidth is 0; onCreate replaces 0 with itemWidth before this
        // runs.
        int num_items = dw / columnWidth;

        int actual_padding = dw%columnWidth;
        if(num_items > 1) {
            // Example: dw 1000, column 130 gives 7 items, remainder 90, spacing 90/6 = 15, left
            // 90%6/2 = 0.
            padding = actual_padding / (num_items - 1);
            left_padding = actual_padding%(num_items-1)/2;
        } else {
            left_padding = actual_padding / 2;
            padding = 0;
        }

        boolean odd = true;
        // Moves space from between the items to the edges until the gap no longer exceeds the edge
        // padding; for even counts an extra pixel alternates in.
        while(padding > left_padding) {
            padding --;
            left_padding += (dw / columnWidth -1)/2;
            if(num_items%2 == 0 && odd) {
                left_padding ++;
                odd = false;
            } else
                odd = true;
        }
        Utils.logInfo("padding", "left_padding: " + left_padding + " dw: " + dw + " padding: " + padding);
        gridView.setHorizontalSpacing(padding);
        // Vertical gaps are half the horizontal ones.
        gridView.setVerticalSpacing(padding/2);
        gridView.setSelection(firstVisiblePosition);
        gridView.invalidate();
        return left_padding;
    }

    /**
     * Refreshes adapter.
     */
    public void resetAdapter(){
    	// Null before onCreate; the new adapter is then attached in onCreate.
    	if(gridView != null)
    		gridView.setAdapter(adapter);
    }

}
