/*
 * Abstract grid fragment that shows paged thumbnails from a LazyGridAdapter, with
 * swipe-to-refresh, a search action, a ScaleGestureDetector, a resizable thumbnail size and a
 * banner ad. Subclasses supply the data source, the URLs and the loading, empty and error states.
 * This class drives the reload cycle: updateScreen calls refreshContent, then clearAdapter
 * (clearData, loadFirstPage, then a new adapter built from baseUrl, urlSuffix and ttl), then
 * bringMore, which starts the download. Across pauses, onPause keeps the adapter in savedAdapter
 * and onResume puts it back, or reloads when nothing is shown. Callbacks from a background process
 * reach the views only through runnables run on the UI thread.
 */
package com.obvotra.components.grid;

import android.app.Activity;
import android.app.Dialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.SearchView.SearchAutoComplete;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.obvotra.components.ColorResourceIds;
import com.obvotra.components.DrawableRes;
import com.obvotra.components.ResourceIds;
import com.obvotra.components.LayoutRes;
import com.obvotra.components.StringResources;
import com.obvotra.components.activities.ProgressBackgroundThread;
import com.obvotra.components.adapter.LazyGridAdapter;
import com.obvotra.components.cache.CacheUtils;
import com.obvotra.components.model.OptionItem;
import com.obvotra.components.network.ServerResolver;
import com.obvotra.components.util.AdHelper;
import com.obvotra.components.util.AppConfig;
import com.obvotra.components.util.AppIndexHelper;
import com.obvotra.components.util.DoneCallback;
import com.obvotra.components.util.Favorites;
import com.obvotra.components.util.Utils;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.List;

import org.json.JSONObject;

public abstract class  LazyMenuAbs extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Ad unit ids and the Amazon key. showAds throws IllegalArgumentException when the one the
     * chosen network needs is empty, so prepareAdSettings must fill them first; onCreateView calls
     * the two in that order.
     */
    protected String adIdGoogle, adIdAmazon, amazonKey;
    protected GridView gridView;
    protected SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Current names and query. onCreate replaces missing bundle strings with empty ones, and after
     * submitSearch query holds the URL-encoded text while subcatName keeps it as typed.
     */
    protected String catName = "", subcatName = "", query = "";
    protected com.obvotra.components.dialog.CustomDialog progressDialog;
    /**
     * Combined with started as started || loadMore and passed as one flag to each new adapter in
     * clearAdapter.
     */
    protected Boolean loadMore = false;
    /**
     * adapter is the one set on the grid. savedAdapter holds the adapter taken in onPause, so
     * onResume can put back its items and scroll position after clearAdapter has swapped in an
     * empty one.
     */
    protected com.obvotra.components.adapter.LazyGridAdapter adapter, savedAdapter;

    /**
     * chosenCat is the category on screen; submitSearch replaces it with the search category and
     * stores the old one in previousCategory.
     */
    protected int chosenCat=0, chosenSubcatPosition=0;

    /**
     * Read from the "cat_type" argument; showsNewBadges and showsPremiumBadges compare it with -10
     * and -20.
     */
    protected int catType;
    protected boolean started;
    /**
     * Handed unchanged to every new LazyGridAdapter and otherwise only logged here.
     */
    protected Long ttl;

    protected com.obvotra.components.util.DoneCallback addFavoritesListener;
    protected RelativeLayout emptyFavoritesLayout, videoStatusLayout;
    protected ImageView cancelVideoStatus;

    protected LinearLayout adContainer;
    protected com.amazon.device.ads.AdLayout amazonAdLayout;
    protected AdView googleAdView;

    /**
     * firstVisiblePosition is captured on configuration change, resize and pause, and restored by
     * computeLeftPadding and onResume. thumbSize is in dp, while displayWidth is in pixels of the
     * default display.
     */
    protected int thumbImage, firstVisiblePosition, lastVisiblePosition;
    protected int thumbSize, displayWidth;
    protected String baseUrl, urlSuffix;
    protected View rootView, refreshLayout;

    /**
     * Static, so one value is shared by all instances and survives this fragment; submitSearch
     * sets both only when it switches away from a different category.
     */
    protected static int previousCategory;
    protected static String previousQuery;
    static int searchCategory;
    /**
     * Set by setupSearchView; handleBackPressed checks whether its action view is expanded.
     */
    MenuItem searchMenuItem;

    public abstract Dialog createDialog(OptionItem model);

    public abstract void refreshContent();

    protected abstract String getSearchTitle();

    public abstract boolean areAdsHidden();

    public abstract void restoreState();

    public abstract void saveState();

    protected abstract boolean usesOnlineSource();

    protected abstract void search(String query);

    protected abstract void showLoadingState();
    protected abstract void showEmptyState();
    protected abstract void showErrorState();
    /**
     * onCreateView and showRefresh read a true result as the favorites list: the empty favorites
     * panel can replace the grid, and the retry panel stays hidden.
     */
    protected abstract Boolean isEmptyState();

    protected abstract void clearData();

    protected abstract void loadFirstPage();

    /**
     * Keeps the top item and the grid width from before the change, then lets posted runnables
     * redo the layout once the new configuration applies.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        Utils.logDebug("onConfigurationChanged", "LazyMenuAbs");

        firstVisiblePosition = gridView.getFirstVisiblePosition();
        Utils.logDebug("LazyMenuAbs", "fvp: " + firstVisiblePosition);

        // The ad container is handed to UiPostRunnable 250 ms later, after the new configuration
        // has been applied.
        View adView = rootView.findViewById(ResourceIds.ad_fml);
        adView.postDelayed(new UiPostRunnable(this), 250);

        // Width read before super.onConfigurationChanged and passed to WaitForWidthRunnable
        // together with a ColumnWidthRunnable. It is posted 300 ms later, so it runs after the new
        // layout has started.
        final int gridWidth = rootView.findViewById(ResourceIds.gridview_fml).getWidth();
        super.onConfigurationChanged(newConfig);
        final ColumnWidthRunnable cwRunnable = new ColumnWidthRunnable(this);

        WaitForWidthRunnable oldRunnable = new WaitForWidthRunnable(this, gridWidth, cwRunnable);
        gridView.postDelayed(oldRunnable, 300);
    }

    /**
     * Rebinds both adapters to the new activity. The activity must implement DoneCallback; if it
     * does not, the ClassCastException is rethrown with a message naming the activity.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (adapter != null) {
            adapter.attachActivity(activity);
        }
        if (savedAdapter != null) {
            savedAdapter.attachActivity(activity);
        }
        try {
            addFavoritesListener = (DoneCallback) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnAddFavoritesListener");
        }
    }

    /**
     * Clears the activity from both adapters and drops the callback, so a detached fragment keeps
     * no reference to its activity.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        if (adapter != null) {
            adapter.detachActivity();
        }
        if (savedAdapter != null) {
            savedAdapter.detachActivity();
        }
        addFavoritesListener = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.logDebug("onCreate", "LazyMenuAbs");
        scaleDetector = new ScaleGestureDetector(getActivity().getBaseContext(), new ScaleListener(this));
        if (getActivity() == null) {
            Utils.logError("LazyMenuAbs", "ERROR getActivity == null setCacheDir failed");
        }

        // Thumbnail settings are read once here; changeThumbSize later writes "thumbSize" back to
        // the same preferences. thumbImage defaults to 0.
        SharedPreferences manager = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
        thumbSize = Utils.getThumbSizeFromPrefs(getActivity(), manager, "thumbSize");
        thumbImage = manager.getInt("thumbImage", 0);
        setHasOptionsMenu(true);

        // Check if we were passed in parameters in the bundle.
        Bundle args = getArguments();
        if (args != null) {
            // Yes, so grab them
            Utils.logDebug("LazyMenuAbs", "I have bundle " + args);
            // Missing int keys read as 0, so chosenCat and chosenSubcatPosition fall back to 0,
            // and started falls back to false.
            chosenCat = args.getInt("chosenCat");
            started = args.getBoolean("started", false);
            // -30 marks a missing category type; showsNewBadges and showsPremiumBadges only react to -10
            // and -20.
            catType = args.getInt("cat_type", -30);

            chosenSubcatPosition = args.getInt("chosenSubcatPosition");
            query = args.getString("chosenSubcatQuery");
            if (query == null) query = "";
            subcatName = args.getString("chosenSubcatName");
            if (subcatName == null) subcatName = "";
            // effid and selected_photo are only logged here; neither is stored in a field.
            int effid = args.getInt("effid");
            if (effid != 0) {
                Utils.logDebug("LazyMenuAbs", "Selected effect " + effid);

                String currentPhotoPath = args.getString("selected_photo");
                if (currentPhotoPath != null) {
                    Utils.logDebug("LazyMenuAbs", "Selected photo " + currentPhotoPath);
                }
            }

        }
    }

    /**
     * Inflates the layout, wires the refresh and grid listeners, picks the first state from the
     * launching intent, sizes the columns and shows the banner unless ads are hidden.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Utils.logDebug("LazyMenuAbs", "onCreateView");
        rootView = inflater.inflate(LayoutRes.fragment_mainlazy, container, false);

        adContainer = (LinearLayout) rootView.findViewById(ResourceIds.ad_fml);
        videoStatusLayout = (RelativeLayout) rootView.findViewById(ResourceIds.video_status_fml);
        cancelVideoStatus = (ImageView) rootView.findViewById(ResourceIds.cancel_video_status);

        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(ResourceIds.swipe_container);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(ColorResourceIds.refresh_color, ColorResourceIds.refresh_color_2, ColorResourceIds.refresh_color_3,
            ColorResourceIds.refresh_color_4);

        refreshLayout = rootView.findViewById(ResourceIds.refresh_layout);
        // Tapping the retry panel is handled by RefreshClickListener on this fragment.
        refreshLayout.setOnClickListener(new RefreshClickListener(this));

        gridView = (GridView) rootView.findViewById(ResourceIds.gridview_fml);
        emptyFavoritesLayout = (RelativeLayout) rootView.findViewById(ResourceIds.favorites_empty);

        // Only when the activity started this fragment does the intent choose the state. A view
        // intent shows loading, a share-media intent shows empty, a search intent runs the
        // SearchManager.QUERY text, and anything else shows the error state.
        if (started) {
            if (Utils.isViewIntent(getActivity().getIntent())) {
                Utils.logDebug("LazyMenuAbs", "Starting from web ---> true");
                setActive(true);
                showLoadingState();
            } else if (Utils.isShareMediaIntent(getActivity().getIntent())) {
                showEmptyState();
            } else if (Utils.isSearchIntent(getActivity().getIntent())) {
                String query = getActivity().getIntent().getStringExtra(SearchManager.QUERY);
                Utils.logDebug("LazyMenuAbs", "Enter Voice Search with query: " + query);
                search(query);
            } else {
                showErrorState();
            }
        } 
        // The favorites panel replaces the grid only when the list is in empty state and no
        // favorites are stored. In empty state with favorites present, the grid keeps its inflated
        // visibility.
        if (isEmptyState()) {
            if (Favorites.isEmptyFavs(getActivity())) {
                emptyFavoritesLayout.setVisibility(View.VISIBLE);
                gridView.setVisibility(View.GONE);
            }
        } else {
            gridView.setVisibility(View.VISIBLE);
        }
        // Clipping is kept up to API 10; later versions let items scroll into the padding area.
        if (AppConfig.sdkVersion <= 10) gridView.setClipToPadding(true);
        else gridView.setClipToPadding(false);

        Display display = getActivity().getWindowManager().getDefaultDisplay();
        displayWidth = Utils.getDisplayWidth(display);

        // Column width is the pixel value Utils.dpToPx gives for thumbSize, capped at the display
        // width. For example, if that value is 320 and the display is 300 px wide, columns are 300
        // px.
        if (displayWidth >
                Utils.dpToPx(getActivity(), thumbSize)) {
            gridView.setColumnWidth(Utils.dpToPx(getActivity(), thumbSize));

        } else {
            gridView.setColumnWidth(displayWidth);

        }
        // AUTO_FIT with NO_STRETCH fits as many fixed-width columns as the grid allows. The
        // leftover width becomes padding and spacing through setGlobalListLeftPadding once the
        // grid has been laid out.
        gridView.setNumColumns(GridView.AUTO_FIT);
        gridView.setStretchMode(GridView.NO_STRETCH);

        setGlobalListLeftPadding(ResourceIds.gridview_fml);
        // Touch events and item clicks go to TouchPagingListener and ItemClickListener, each given
        // this fragment.
        gridView.setOnTouchListener(new TouchPagingListener(this));

        gridView.setOnItemClickListener(new ItemClickListener(this));


        // Any exception from showAds, including its IllegalArgumentException for empty ids, is
        // only logged, so the view is still returned.
        if (!areAdsHidden()) {
            prepareAdSettings();
            try {
                showAds();
            } catch (Exception e) {
                Utils.logException(e);
            }
        }
        return rootView;
    }

    /**
     * Styles the search widget white on its own plate and attaches expand and query listeners;
     * each listener gets the search category passed in.
     */
    protected void setupSearchView(SearchView searchView, ImageView icon, SearchAutoComplete searchComp, View searchPlate, MenuItem searchItem, int search) {
        icon.setImageResource(DrawableRes.drawer_menu_search);

        searchPlate.setBackgroundResource(DrawableRes.texfield_searchview_holo_light);
        searchComp.setHintTextColor(Color.WHITE);
        searchComp.setTextColor(Color.WHITE);

        // Setting TextView's private mCursorDrawableRes to 0 by reflection makes the cursor follow
        // the text color. If the field cannot be reached, the default cursor stays and only a
        // debug line is logged.
        try {
            Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
            f.setAccessible(true);
            f.set(searchComp, 0);
        } catch (Exception ignored) {
            Utils.logDebug("LazyMenuAbs", "Cursor not available");
        }

        searchMenuItem = searchItem;
        MenuItemCompat.setOnActionExpandListener(searchItem, new ActionExpandListener(this, search));
        searchView.setOnQueryTextListener(new QueryTextListener(this, search, searchComp));
    }

    /**
     * Moves to the search category first, so chosenCat is switched even when an empty search then
     * returns false. Otherwise the text is URL-encoded into query ("red car" becomes "red+car"),
     * kept as typed in subcatName, the keyboard is hidden and the list reloads through
     * updateScreen.
     */
    public boolean submitSearch(String search, int searchCat, SearchAutoComplete searchAutoCompleteTextView) {
        try {
            if (chosenCat != searchCat) {
                previousCategory = chosenCat;
                previousQuery = query;
                chosenCat = searchCat;
            }
            
            if (search.equals("")) {
                return false;
            }
            query = URLEncoder.encode(search, "utf-8");
            subcatName = search;

            InputMethodManager imm = (InputMethodManager ) getActivity().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(rootView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
            if (searchAutoCompleteTextView != null) searchAutoCompleteTextView.clearFocus();

        } catch (UnsupportedEncodingException ignored) {
            Utils.logException(ignored);
        }
        emptyFavoritesLayout.setVisibility(View.GONE);
        gridView.setVisibility(View.VISIBLE);
        updateScreen();
        return true;
    }

    @Override
    public void onStop() {

        AppIndexHelper.recordViewEnd(getActivity());

        super.onStop();
    }


    /**
     * Steps the stored thumbnail size through 60, 80, 100, 160, 280 and 360 dp. Sign 0 goes up and
     * returns to 60 after 360, 1 goes down and stops at 60, 2 goes up and stops at 360, and any
     * other sign does nothing. When a limit is reached, jumpToTop is set and nothing is saved or
     * redrawn.
     */
    protected void changeThumbSize(int sign) {
        boolean jumpToTop = false;

        SharedPreferences manager = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
        SharedPreferences.Editor editor = manager.edit();
        // Reread with a default of 100. Values under 60 become -1, which matches no step, so every
        // mode falls to its else branch and resets to 60.
        thumbSize = manager.getInt("thumbSize", 100);
        if (thumbSize < 60) {
            thumbSize = -1;
        }

        switch (sign) {
            case 0:
                if (thumbSize == 60)
                    thumbSize = 80;
                else if (thumbSize == 80)
                    thumbSize = 100;
                else if (thumbSize == 100)
                    thumbSize = 160;
                else if (thumbSize == 160)
                    thumbSize = 280;
                else if (thumbSize == 280)
                    thumbSize = 360;
                else if (thumbSize == 280)
                    thumbSize = 60;
                else {
                    thumbSize = 60;
                }
                break;
            case 1:
                if (thumbSize == 60) jumpToTop = true;
                else if (thumbSize == 80)
                    thumbSize = 60;
                else if (thumbSize == 100)
                    thumbSize = 80;
                else if (thumbSize == 160)
                    thumbSize = 100;
                else if (thumbSize == 280)
                    thumbSize = 160;
                else if (thumbSize == 360)
                    thumbSize = 280;
                else {
                    thumbSize = 60;
                }
                break;
            case 2:
                if (thumbSize == 60)
                    thumbSize = 80;
                else if (thumbSize == 80)
                    thumbSize = 100;
                else if (thumbSize == 100)
                    thumbSize = 160;
                else if (thumbSize == 160)
                    thumbSize = 280;
                else if (thumbSize == 280)
                    thumbSize = 360;
                else if (thumbSize == 360)
                    jumpToTop = true;
                else {
                    thumbSize = 60;
                }
                break;
            default:
                return;
        }

        // A size is stored only when a step was taken. The columns are then resized as in
        // onCreateView and the list reloads; for signs 1 and 2, SelectionRunnable is also posted
        // so it runs after the current UI work.
        if (!jumpToTop) {
            editor.putInt("thumbSize", thumbSize);
            editor.commit();
            firstVisiblePosition = gridView.getFirstVisiblePosition();
            Utils.logDebug("ScaledGesture", "fvp: " + firstVisiblePosition);


            if (displayWidth >
                    Utils.dpToPx(getActivity(), thumbSize)) {
                gridView.setColumnWidth(Utils.dpToPx(getActivity(), thumbSize));

            } else {
                gridView.setColumnWidth(displayWidth);

            }
            setGlobalListLeftPadding(ResourceIds.gridview_fml);


            updateScreen();
            SelectionRunnable mRunnable = new SelectionRunnable(this);
            if (sign != 0) {
                gridView.post(mRunnable);
            }
        }
    }


    /**
     * Pads the grid on the left with the value from computeLeftPadding and on top with half of it,
     * capped at 20 dp. For example, lrp 30 gives top 15; lrp 100 with 20 dp equal to 40 px gives
     * top 40. Skipped when detached, because the conversions use getActivity(). The parameter is a
     * view id.
     */
    public void setListLeftPadding(int rootView) {
        if (getActivity() != null) {
            Utils.logDebug("setListLeftPadding", "ENTRO GET ACTIVITY ALIVE");

            int lrp = computeLeftPadding(rootView);
            Utils.logDebug("setListLeftPadding", "lrp:" + lrp + ", lrp/2: "
                + Math.min(lrp / 2, Utils.dpToPx(getActivity(), 20)));
            gridView.setPadding(lrp, Math.min(lrp / 2, Utils.dpToPx(
                getActivity(), 20)), 0, 0);
        }
    }

    /**
     * Padding waits for a global layout pass, because the view's width is 0 until then. The
     * listener gets the observer and the view so it can work on that layout.
     */
    protected void setGlobalListLeftPadding(int rootViewId) {
        Utils.logDebug("LazyMenuAbs", "setGlobalListLeftPadding");
        final View content = rootView.findViewById(rootViewId);
        ViewTreeObserver vto = content.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new GlobalLayoutListener(this, rootViewId, vto, content));
    }

    /**
     * Utils.computePadding returns an array of left padding and horizontal spacing, computed from
     * the view's width and the thumbnail width in pixels. Vertical spacing is half of the
     * horizontal. firstVisiblePosition is reselected because a new column count moves items
     * between rows.
     */
    protected int computeLeftPadding(int rootViewId) {
        View root = rootView.findViewById(rootViewId);
        int dw = root.getWidth();
        Utils.logDebug("LazyMenuAbs", "dw: " + dw);
        int[] paddingArray = Utils.computePadding(dw, Utils.dpToPx(getActivity(), thumbSize));

        gridView.setHorizontalSpacing(paddingArray[1]);
        gridView.setVerticalSpacing(paddingArray[1] / 2);


        gridView.setSelection(firstVisiblePosition);
        gridView.invalidate();

        return paddingArray[0];
    }


    /**
     * True when the last visible position is within 19 of the end. With count 100, positions from
     * 81 (100 - 1 - 18) qualify.
     */
    public Boolean isNearEnd(int count) {
        int lastVisible = gridView.getLastVisiblePosition();
        int threshold = 1;
        return (lastVisible >= count - threshold - 18);
    }

    /**
     * Uses the Amazon banner when Utils.isDeviceManufacturerMatch returns true and AdMob
     * otherwise. The chosen network's ids must be non-empty, or IllegalArgumentException is thrown
     * before any ad call.
     */
    public void showAds() {
        Utils.logDebug("LazyMenuAbs", "SHOW ADD FIRST STAGE");
        if (!areAdsHidden()) {
            Utils.logDebug("LazyMenuAbs", "SHOW ADD SECOND STAGE");
            if (Utils.isDeviceManufacturerMatch()) {
                if (amazonKey.equals("") || adIdAmazon.equals("")) {
                    throw new IllegalArgumentException("AMAZON_KEY or AD_ID_AMAZON is empty");
                }
                AdHelper.initAmazonAds(getActivity(), amazonKey);
                amazonAdLayout = AdHelper.showAmazonBanner(getActivity(), gridView, adContainer, adIdAmazon);
                Utils.logDebug("LazyMenuAbs", "Entro en showads");
            } else {
                if (adIdGoogle.equals("")) throw new IllegalArgumentException("AD_ID_GOOGLE is empty");
                googleAdView = AdHelper.showAdMobBanner(getActivity(), gridView, adContainer, adIdGoogle);
                Utils.logDebug("LazyMenuAbs", "Entro en showads");
            }
        }
    }

    /**
     * Passes googleAdView and the ad container id to AdHelper.clearAdViewById; does nothing while
     * ads are hidden.
     */
    protected void removeAds() {
        if (!areAdsHidden()) {
            AdHelper.clearAdViewById(getActivity(), ResourceIds.ad_fml, googleAdView);
        }
    }

    protected abstract void prepareAdSettings();

    /**
     * Does nothing until onCreateView has set rootView.
     */
    protected void showRefresh() {
        if (rootView != null) {
            Utils.logDebug("LazyMenuAbs", "showRefresh");
            // The retry panel is shown only when there is nothing to display and the list is not
            // the favorites or the search list; for search the favorites' empty panel switches to
            // the search texts.
            if ((adapter != null && !adapter.isEmpty()) || isEmptyState() || isSearchList()) {
                refreshLayout.setVisibility(View.GONE);
                if (isSearchList()) {
                    rootView.findViewById(ResourceIds.favorites_empty).setVisibility(View.VISIBLE);

                    ((TextView) rootView.findViewById(ResourceIds.favorites_empty_title)).setText(StringResources.search_empty_title);

                    ((TextView) rootView.findViewById(ResourceIds.favorites_empty_description)).setText(StringResources.search_empty_description);
                }
            } else {
                Utils.logDebug("showRefresh", "fragment");
                refreshLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    protected void hideRefresh() {
        Utils.logDebug("LazyMenuAbs", "hideRefresh");
        refreshLayout.setVisibility(View.GONE);

        // After a search, switches the favorites empty panel back to its favorites texts.
        if (isSearchList()) {
            rootView.findViewById(ResourceIds.favorites_empty).setVisibility(View.GONE);

            ((TextView) rootView.findViewById(ResourceIds.favorites_empty_title)).setText(StringResources.no_fav1);

            ((TextView) rootView.findViewById(ResourceIds.favorites_empty_description)).setText(StringResources.empty_favs);
        }
    }

    /**
     * Full reload in a fixed order. The content is refreshed, clearAdapter puts a new empty
     * adapter on the grid, and bringMore starts that adapter's download; bringMore skips the
     * download when no adapter exists.
     */
    public void updateScreen() {
        Utils.logDebug("LazyMenuAbs", "updateScreen");

        refreshContent();
        clearAdapter();
        bringMore();
    }

    /**
     * The new adapter reads baseUrl, urlSuffix, ttl and thumbSize as they are after clearData and
     * loadFirstPage.
     */
    protected void clearAdapter() {
        Utils.logDebug("LazyMenuAbs", "clearAdapter");

        clearData();
        loadFirstPage();

        Utils.logDebug("LazyMenuAbs", "ttl: " + ttl);
        // Without URLs or callbacks no adapter is built and the previous one stays on the grid;
        // the problem is only logged.
        if ((loadCompleteRunnable != null) && (loadFailedRunnable != null) && (baseUrl != null) && (urlSuffix != null)) {
            adapter = new LazyGridAdapter(getActivity(), this, thumbSize, ttl, baseUrl, urlSuffix, loadCompleteRunnable, loadFailedRunnable, started || loadMore, true, usesOnlineSource());
            if (adapter != null) {
                gridView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        } else {
            Utils.logError("LazyMenuAbs", "Adapter has not been created");
        }
    }

    protected Runnable serverErrorRunnable = new StatusBarRunnable(this);

    protected Runnable refreshTask = new ActivityUiRunnable(this);

    /**
     * These two are given to each new LazyGridAdapter as its failure and completion callbacks.
     * Field initializers run at construction, so both exist before any lifecycle call can reach
     * clearAdapter.
     */
    Runnable loadFailedRunnable = new LoadFailedRunnable(this);

    private Runnable loadCompleteRunnable = new LoadCompleteRunnable(this);

    /**
     * Synchronized on this fragment, so two calls cannot interleave. The runnable runs only while
     * attached, but the download starts whenever an adapter exists.
     */
    protected synchronized void bringMore() {
        Utils.logDebug("LazyMenuAbs", "bringMore");

        if (getActivity() != null)
            getActivity().runOnUiThread(bringMoreRunnable);

        if (adapter != null)adapter.startDownload();
    }

    protected Runnable bringMoreRunnable = new ShowRefreshRunnable(this);

    protected Runnable offlineRunnable = new DisplayInfoRunnable(this);

    Runnable reloadRunnable = new ReloadRunnable(this);

    /**
     * Returns the URL split around the page number, so a caller puts the page between the two
     * parts: [0] ends with "?page=" and [1] holds the language and platform. The query is inserted
     * unencoded, which is why submitSearch encodes it first.
     */
    public static String[] buildSearchUrl(Context context, String query, String suffix) {
        String[] url = new String[2];
        String localeCode = Utils.getLocaleLanguage(context);
        String sourceUrl = ServerResolver.getSearchServer(context) + "/json/search/" + suffix + "/";
        url[0] = sourceUrl + query + "?page=";
        url[1] = "&lang=" + localeCode + "&platform=android";
        return url;
    }

    public Runnable updateViewsRunnable = new UpdateViewsRunnable(this);

    public Runnable noResultsRunnable = new ViewStateRunnable(this);

    /**
     * Only category type -10 shows new badges and only -20 shows premium badges, so the -30
     * default shows neither.
     */
    @Override
    public boolean showsNewBadges() {
        return catType == -10;
    }

    @Override
    public boolean showsPremiumBadges() {
        return catType == -20;
    }

    /**
     * A Handler on the calling thread's looper runs RetryLoadRunnable two seconds after the swipe.
     */
    @Override
    public void onRefresh() {
        new Handler().postDelayed(new RetryLoadRunnable(this), 2000);
    }

    /**
     * Restores subclass state, then reconnects a running background process to the activity. When
     * no process is running, onCreateProcess(false) hides the progress status. The adapter saved
     * in onPause is then put back on the grid.
     */
    @Override
    public void onResume() {

        Utils.logDebug("LazyMenuAbs", "onResume");
        restoreState();
        ProgressBackgroundThread pbt = ProgressBackgroundThread.getInstance();
        if (pbt != null) {
            pbt.setActivity(getActivity());
            pbt.checkStatus();
        } else {
            onCreateProcess(false);
        }

        Utils.logDebug("LazyMenuAbs", "Resume: adapter2 = " + savedAdapter + ", list = " + gridView
            + ", firstVisiblePos: " + firstVisiblePosition);
        if (gridView != null && savedAdapter != null) {
            Utils.logDebug("LazyMenuAbs", "Resume: getCount = " + savedAdapter.getCount());
            adapter = savedAdapter;
            gridView.setAdapter(adapter);
            adapter.notifyDataSetChanged();

            // Restores the scroll only if the saved position is still inside the list; a saved
            // adapter with no items shows the retry panel instead.
            if (adapter.getCount() > 0) {
                hideRefresh();
                if (firstVisiblePosition < adapter.getCount()) gridView.setSelection(firstVisiblePosition);

            } else {
                showRefresh();
            }
        }

        // Reloads when nothing was restored, including the first resume after creation.
        if (adapter == null || adapter.isEmpty()) {
            updateScreen();
        }
        super.onResume();
    }
    /**
     * Keeps the current adapter and scroll range, frees the grid's drawables and swaps in a fresh
     * adapter through clearAdapter. savedAdapter keeps its items for onResume. The background
     * process is detached from the activity, and any progress dialog is closed.
     */
    @Override
    public void onPause() {

        Utils.logDebug("LazyMenuAbs", "onPause");

        savedAdapter = adapter;

        saveState();
        firstVisiblePosition = gridView.getFirstVisiblePosition();
        lastVisiblePosition = gridView.getLastVisiblePosition();

        super.onPause();

        CacheUtils.unbindDrawables(gridView);
        clearAdapter();

        ProgressBackgroundThread pbt = ProgressBackgroundThread.getInstance();
        if (pbt != null) {
            if (pbt.getActivity() != null) pbt.setActivity(null);
        }

        if (progressDialog != null) progressDialog.dismiss();
    }

    /**
     * Detaches the background process, removes ads, unhooks the refresh listener, ends the app
     * index view and empties the adapter.
     */
    @Override
    public void onDestroy() {

        Utils.logDebug("LazyMenuAbs", "onDestroy");
        ProgressBackgroundThread pbt = ProgressBackgroundThread.getInstance();
        if (pbt != null) {
            if (pbt.getActivity() != null) pbt.setActivity(null);
        }


        Utils.logDebug("onDestroy", "LazyMenuAbs");
        try {
            // Any Throwable from ad removal is logged so the rest of the teardown still runs.
            removeAds();
        } catch (Throwable e) {
            Utils.logException(e);
        }

        if (swipeRefreshLayout != null) swipeRefreshLayout.setOnRefreshListener(null);

        AppIndexHelper.recordViewEnd(getActivity());

        if (gridView != null) {
        }

        if (adapter != null) {
            adapter.clearItems();
            adapter = null;
        }
        super.onDestroy();
    }

    /**
     * Gesture state; scaleDetector is created in onCreate with a ScaleListener on this fragment,
     * and zoomScale starts at 1.
     */
    ScaleGestureDetector scaleDetector;
    float zoomScale = 1f;
    boolean scaleTriggered = false;

    @Override
    public void setLoading(boolean ready) {
        // Passing false disables the grid while content is not ready.
        if (gridView != null) gridView.setEnabled(ready);
    }

    /**
     * Creating or starting a process only hides progress here, through onCancel.
     */
    @Override
    public void onCreateProcess(boolean create) {
        onCancel();
    }

    @Override
    public void onStartProcess() {
        onCancel();
    }

    /**
     * Background callbacks can arrive on other threads, so each one posts its view change through
     * runOnUiThread and is dropped while the fragment is detached.
     */
    @Override
    public void onError(int type, String error) {
        if (getActivity() != null) getActivity().runOnUiThread(new ShowErrorRunnable(this));
    }

    @Override
    public void onUploaded(String url, int progress) {
        // The progress number is not forwarded; only the processing flag reaches
        // ShowStatusRunnable.
        onProgress(false, progress);
    }

    @Override
    public void onProgress(boolean processing, int progress) {
        if (getActivity() != null) getActivity().runOnUiThread(new ShowStatusRunnable(this, processing));
    }

    @Override
    public void onCancel() {
        if (getActivity() != null) getActivity().runOnUiThread(new HideProgressRunnable(this));
    }

    @Override
    public void onDone(String message, String tempPath) {
        if (getActivity() != null) getActivity().runOnUiThread(new ShowDoneRunnable(this));
    }

    /**
     * Returns true when back was used to reset the search instead of being passed on.
     */
    @Override
    public boolean handleBackPressed(List validEffects) {
        boolean result;
        // While showing the search list or an expanded search, the list is reset instead of being
        // filtered.
        if (isSearchList() || (searchMenuItem != null && MenuItemCompat.isActionViewExpanded(searchMenuItem))) {
            reset();
            result = true;
        } else  result = super.handleBackPressed(validEffects);

        return result;
    }



    public abstract com.obvotra.components.model.OptionItem parseResult(org.json.JSONObject effectJson, boolean translate);
    protected abstract void handleResult(OptionItem model, boolean translate);
    public abstract Boolean isSearchList();

    /**
     * Badges are turned off exactly while the search list is shown.
     */
    public boolean badgesDisabled() { return isSearchList(); }

}
