/*
 * Abstract base activity that keeps a navigation drawer in step with the fragment shown in the
 * content frame. onCreate starts three background threads, then setupDrawer wraps dataList in the
 * adapter, attaches the click listeners and toggle, and asks the subclass's showSelection for the
 * first screen; startMainFlow or markDelayedReady follows. Selections end in switchFragment or
 * beginHomeTransaction, which set currentFragment, check the drawer row, update the title and
 * replace the content fragment. Back presses, activity results and the progress callbacks are
 * forwarded to currentFragment. On tablets the drawer is locked open, and the static drawerLocked
 * flag turns off toggling and closing.
 */
package com.obvotra.components.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ExpandableListView;

import com.obvotra.components.ColorResourceIds;
import com.obvotra.components.DrawableRes;
import com.obvotra.components.LayoutRes;
import com.obvotra.components.ResourceIds;
import com.obvotra.components.StringResources;
import com.obvotra.components.adapter.ChildItem;
import com.obvotra.components.adapter.ExpandableDrawerAdapter;
import com.obvotra.components.adapter.GroupItem;
import com.obvotra.components.activities.BaseActivity;
import com.obvotra.components.dialog.AppRater;
import com.obvotra.components.dialog.NewsChecker;
import com.obvotra.components.featured.UsersCreationsFragment;
import com.obvotra.components.grid.BaseFragment;
import com.obvotra.components.grid.OtherAppsFragment;
import com.obvotra.components.grid.SettingsFragment;
import com.obvotra.components.leakfixes.AdMobActivity;
import com.obvotra.components.network.DataStore;
import com.obvotra.components.network.InternetUtils;
import com.obvotra.components.notifications.GcmRegistrar;
import com.obvotra.components.util.Analytics;
import com.obvotra.components.util.AppConfig;
import com.obvotra.components.util.AppIndexHelper;
import com.obvotra.components.util.DoneCallback;
import com.obvotra.components.util.Utils;

import io.zentevan.opengl.ProgressBackgroundInterface;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class NavigationDrawerActivity extends BaseActivity implements
		DoneCallback, ProgressBackgroundInterface{

    /**
     * the ids for the group icons
     */
	static final Integer[] groupTitleIds = {
        DrawableRes.drawer_group2, DrawableRes.drawer_android, 
        DrawableRes.drawer_settings};

    /**
     * the titles for the group items
     */
	static final int[] childTitleIds = {
        StringResources.users_creations, StringResources.try_our_apps,
		StringResources.settings, StringResources.explore};

	/**
	 * Static, so it is shared by every instance; setupDrawer sets it on tablets and nothing here
	 * clears it. While it is true, the toggle is not registered, unlockDrawer does nothing and
	 * selections leave the drawer open.
	 */
	private static boolean drawerLocked = false;
	private DrawerLayout drawerLayout;
	private ActionBarDrawerToggle drawerToggle;
    ExpandableDrawerAdapter drawerAdapter;
    ExpandableListView drawerList;
    CharSequence title;
    /**
     * Drawer position of the content on screen; isAtHomeGroup compares it with the home index to
     * decide what back does.
     */
    private int currentGroup;
	/**
	 * This and groupPos are saved by onSaveInstanceState and read back by setupDrawer, so
	 * re-creation reopens the same selection.
	 */
	protected int childPos;
	protected int groupPos;
	/**
	 * The process callbacks near the end use it without a null check, so a fragment must be set
	 * before they can fire.
	 */
	BaseFragment currentFragment;
    /**
     * Set through setDialog and dismissed on every configuration change.
     */
    private Dialog dialog;

    protected List dataList;
    /**
     * Size of the caller's list before the fixed items are appended; switchFragment collapses only
     * groups below it.
     */
    protected int dataListSize;
	/**
	 * Taps on header rows, counted by DrawerGroupClickListener, which acts at 10 and 20.
	 */
	int clickCount = 0;

    protected boolean created = false;
    /**
     * True from onCreate until the first users-creations fragment is built, so only that first one
     * is built with true.
     */
    protected boolean showFeatured = false;

    /**
     * Set only through DrawerReadyRunnable; once it is true, onPostCreate and
     * onConfigurationChanged pass it to the fragment's setLoading.
     */
    boolean delayElapsed = false;

    public NavigationDrawerActivity() {
        // getHomeGroupIndex runs during construction, before subclass field initialisers, so
        // implementations must return a value that needs no instance state.
        currentGroup = getHomeGroupIndex();
    }

    /**
	 * called to set the item for the drawer
	 */
	public abstract int[] getGroupIconIds();

	public abstract String[] getGroupTitles();

	/**
	 * get index of the group leading to the homefragment list
     */
	protected abstract int getHomeGroupIndex();

	@Override
	public void onConfigurationChanged(Configuration newConfig){
        // On phones the subclass learns the drawer's real state; on tablets the drawer is locked
        // open and onPrepareOptionsMenu reports it closed instead.
        boolean isDrawerOpened = drawerLayout.isDrawerOpen(drawerList);
        if (!Utils.isTablet(this)) {
            setDrawerOpen(isDrawerOpened);
        }
        drawerToggle.onConfigurationChanged(newConfig);

        // Reapplies the loading flag to the fragment once the start-up delay has passed.
        if (delayElapsed && currentFragment != null) {
            currentFragment.setLoading(delayElapsed);
        }

        // Any dialog registered through setDialog is dismissed rather than carried across the
        // change.
        if (dialog != null){
            dialog.dismiss();
        }
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * update the menu normally, we use this to implement our drawer
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
        Utils.logDebug("MainActivity", "onPrepareOptionsMenu");
        // A locked drawer is always reported closed, so on tablets the subclass treats the menu as
        // if the drawer were shut even though the drawer is visible.
        if (!drawerLocked){
            boolean isDrawerOpened = drawerLayout.isDrawerOpen(drawerList);
            setDrawerOpen(isDrawerOpened);
        }
        else {
            setDrawerOpen(false);
        }
		return super.onPrepareOptionsMenu(menu);
	}

	protected abstract void setDrawerOpen(boolean isDrawerOpened);

    /**
     * Helper for subclasses: the fragment prepares its items with the inverse of drawerOpen, so
     * they are enabled only while the drawer is shut; without a menu or a fragment it does
     * nothing.
     */
    protected void updateMenuForDrawer(Menu menu, boolean drawerOpen){
        Utils.logDebug("changeMenu", "Entro " + drawerOpen);
        if (menu != null && currentFragment != null) {
            currentFragment.prepareMenu(menu, !drawerOpen);
        }
    }

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The toggle consumes taps on the home icon by opening or closing the drawer.
		if (drawerToggle.onOptionsItemSelected(item)) {
			return true;
		}
		// Handle action buttons
		return super.onOptionsItemSelected(item);
	}

    protected void setDataList(List list) {
        populateDataList(list, true);
    }

    /**
     * Keeps the caller's list object and appends to it. Example: a list of 3 categories gives
     * dataListSize 3, then position 3 is the divider header, 4 is users creations (index -1000), 5
     * is other apps (-2000) and 6 is settings (-3000); switchFragment maps those indexes to
     * fragments.
     */
    protected void populateDataList(List list, boolean includeFixedItems) {
        if (list == null) {
            throw new IllegalArgumentException("dataList == null");
        }

        dataList = list;

        // Measured before the fixed items are added, so it counts only the caller's entries; with
        // includeFixedItems false it equals the full size.
        dataListSize = dataList.size();

        if (includeFixedItems == false){
            return;
        }

        // getStrings yields four titles: entries 0 to 2 name the fixed items and pair by index
        // with the icons in groupTitleIds, while entry 3 is upper-cased with the default locale
        // for the divider header.
        String[] childTitles = getStrings(this, childTitleIds);

        dataList.add(new GroupItem(childTitles [3].toUpperCase(Locale.getDefault()),
                ColorResourceIds.drawer_title_divider2, "explore"));

		GroupItem user_creations_item = new GroupItem(childTitles[0], groupTitleIds[0], -1000, "users_creations");
		dataList.add(user_creations_item);

        GroupItem other_apps_item = new GroupItem(childTitles[1], groupTitleIds[1], -2000, "other_apps");
        dataList.add(other_apps_item);

		GroupItem settings_item = new GroupItem(childTitles[2], groupTitleIds[2], -3000, "settings");
        dataList.add(settings_item);
    }

	/**
	 * The stored title changes only when one already exists, which setupDrawer ensures by reading
	 * getTitle first. Tablets and an empty argument show the logo; otherwise the bar shows the
	 * stored title. Example: switchFragment passes "" for free groups, so those show the logo.
	 */
	@Override
	public void setTitle(CharSequence title) {
        if (this.title != null) {
            this.title = title;
        }
        if (Utils.isTablet(this) || title.equals("")) {
            Utils.setActionBarLogo(this, DrawableRes.logo, false);
        }
        else {
            Utils.setActionBarTitle(this, this.title.toString(), 0);
        }
	}

    /**
     * Tablets keep their locked-open mode.
     */
    public void lockDrawerClosedIfPhone(Context context){
        if (!Utils.isTablet(context)) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
    }

    /**
     * Has no effect on tablets, whose drawer stays locked open.
     */
    public void unlockDrawer(){
        if (!drawerLocked){
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }
    }

    private void setupDrawer(Bundle savedInstanceState){

        // Read before anything calls setTitle, so the stored title is non-null and later setTitle
        // calls can replace it.
        title = getTitle();

        Utils.logDebug("MainActivity", "title: " + title);

		/* SIDE MENU */
        drawerLayout = (DrawerLayout) findViewById(ResourceIds.drawer_layout);
        drawerList = (ExpandableListView) findViewById(ResourceIds.left_drawer);
		drawerLayout.setDrawerShadow(DrawableRes.drawer_shadow,
				GravityCompat.START);

        // Tablets lock the drawer open, drop the scrim and set the shared drawerLocked flag that
        // the rest of the class checks.
        if (Utils.isTablet(this)) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_OPEN);
            drawerLayout.setScrimColor(Color.TRANSPARENT);
            drawerLocked = true;
            drawerLayout.setFocusableInTouchMode(false);
        }

        // Below API 16 the list is made non-focusable and gets an opaque background colour.
        if (AppConfig.sdkVersion < 16) {
            drawerList.setFocusable(false);
            drawerList.setBackgroundColor(getResources().getColor(
                    ColorResourceIds.drawer_color_without_transparency));
        }
        // The adapter is built from dataList, so the subclass must populate the list before
        // onCreate reaches this point.
        drawerAdapter = new ExpandableDrawerAdapter(this,
                LayoutRes.custom_drawer_item, dataList, getGroupIconIds(), getGroupTitles());
        drawerList.setAdapter((android.widget.ExpandableListAdapter) drawerAdapter);
		
		//groupListener
		drawerList.setOnGroupClickListener(new DrawerGroupClickListener(this));

        drawerList.setOnChildClickListener(new DrawerChildClickListener(this));

        // ActionBarDrawerToggle ties together the the proper interactions
        // between the sliding drawer and the action bar app icon
        drawerToggle = new DrawerToggle(this, 
                this, drawerLayout, null,
                StringResources.drawer_open, StringResources.drawer_close);

        // Home-button toggling is set up only for a movable drawer; a locked drawer gets no
        // listener, so DrawerToggle's open and close callbacks never run on tablets.
        if (!drawerLocked){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            drawerLayout.setDrawerListener(drawerToggle);
        }

        // A fresh start opens the last entry for notification-settings intents (the settings item
        // when the fixed items were appended) and the home group otherwise; a re-created activity
        // reopens the saved group and child, which default to home and 0.
        if (savedInstanceState == null) {
            if (Utils.isNotificationSettingsIntent(getIntent())) {
                Utils.logDebug("MainActivity", "Enter Notifications");
                showSelection(dataList.size() - 1, 0);
            } else {
                showSelection(getHomeGroupIndex(), 0);
            }
        } else {
            childPos = savedInstanceState.getInt("childPos", 0);
            groupPos = savedInstanceState.getInt("groupPos", getHomeGroupIndex());

            showSelection(groupPos, childPos);

            Utils.logDebug("MainActivity", "restore instance child " + childPos + " group " + groupPos);
        }

        // The launch-count check runs one second later and is skipped for search intents.
        if (!Utils.isSearchIntent(getIntent())) {
            new Handler().postDelayed(launchCheckRunnable, 1000);
        }
    }

    Runnable launchCheckRunnable = new LaunchCountRunnable(this);

    protected Runnable initRunnable = new InitRunnable(this);

    /**
     * Only children of groups without a header are selectable: the child is shown, its label
     * becomes the title and its id goes to analytics. Returning false for header groups leaves the
     * tap unconsumed.
     */
    public boolean selectChild(int groupPosition, int childPosition){
        if (((GroupItem) dataList.get(groupPosition)).getHeader() == null  ) {
            showSelection(groupPosition, childPosition);

            setTitle(((ChildItem) ((GroupItem) dataList.get(groupPosition)).
                    getChildren().get(childPosition)).getLabel());

            Analytics.sendEvent("drawer", "category_select",
                    ((ChildItem) ((GroupItem) dataList.get(groupPosition)).getChildren().
                            get(childPosition)).getId());

            drawerList.setItemChecked(childPosition + 100, true);

            drawerList.expandGroup(groupPosition);

            return true;
        }

        return false;
    }

    protected abstract void showSelection(int groupPosition, int childPosition);

    protected void openDrawer() {
        drawerLayout.openDrawer(drawerList);
    }
 
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

        boolean dontInit = false;

        // When a saved state carries DontInit as true, the main flow is skipped and only the ready
        // flag is set.
        if (savedInstanceState != null){
            dontInit = savedInstanceState.getBoolean("DontInit");
        }

        Utils.logDebug("MainActivity", "onCreate");

        setContentView(LayoutRes.drawer);

		com.obvotra.components.leakfixes.LeakFixes.apply(getApplication());
        // Ads are set up only for non-full versions, and only if no instance exists yet.
        if (!isFullVersion() && AdMobActivity.getInstance() == null) {
            AdMobActivity.initialize(this);
        }

        // These jobs start before setupDrawer, and nothing waits for them to finish.
        new Thread(eventCountsRunnable).start();
        new Thread(settingsRunnable).start();
        new Thread(helperInitRunnable).start();

        AppIndexHelper.getOrCreateClient((Context) this);

        SettingsFragment.applyDebugSettings(this);

        // Initializing
        created = true;
        // Set before setupDrawer so that a first selection of users creations is built with
        // showFeatured true.
        showFeatured = true;

        setupDrawer(savedInstanceState);

        if (!dontInit) {
            startMainFlow();
        }
        else {
            markDelayedReady();
        }
	}

    private Runnable settingsRunnable = new SettingsLoadRunnable(this);

    private Runnable eventCountsRunnable = new EventCountsRunnable(this);

    private Runnable helperInitRunnable = new HelperInitRunnable(this);

    @Override
	protected void onPostCreate(Bundle savedInstanceState) {
        // Brings the toggle indicator in line with the drawer state, which may have been restored
        // after onCreate.
        drawerToggle.syncState();

        if (delayElapsed && currentFragment != null) {
            currentFragment.setLoading(delayElapsed);
        }

		super.onPostCreate(savedInstanceState);
	}

    protected void startMainFlow(){
		// When the device manufacturer matches, the fragments, rating prompt, news check and
		// notification registration are all skipped and only the ready flag is set.
		if (!Utils.isDeviceManufacturerMatch()) {
			initFragments();

			showAppRateDialog();

			new NewsChecker().checkNews(this);

			// Notification registration needs a connection, so offline starts skip it.
			if (InternetUtils.isOnline((Context) this)) {
				GcmRegistrar.initialize(this);

				Utils.logDebug("Notifications", GcmRegistrar.getAppInDeviceId(this));
			}
        }
        else {
            markDelayedReady();
        }
    }

    protected abstract void initFragments();

    /**
     * For the fixed items, identified by their index, the passed fragment is replaced with a newly
     * built one: settings gets a bundle of feature flags, and other apps and users creations come
     * from their factories. Any other index keeps the passed fragment.
     */
    protected void switchFragment(BaseFragment fragment, int groupPosition) {

        currentFragment = fragment;
        currentGroup = groupPosition;

        int groupIndex = ((GroupItem) dataList.get(groupPosition)).getIndex();

        Analytics.sendEvent("drawer", "select",
                ((GroupItem) dataList.get(groupPosition)).getKey());

        Utils.logDebug("Ultimate Transaction", "groupPosition: " + groupPosition
                    + ", dataListSize: " + dataListSize);

        Bundle bundle = new Bundle();
        switch(groupIndex) {
            case -3000:
                currentFragment = new SettingsFragment();
                bundle.putBoolean("full", isFullVersion());
                bundle.putBoolean("app_subscription", isAppSubscribed());
                bundle.putBoolean("HD", isHdEnabled());
                bundle.putBoolean("OfflineMode", isOfflineModePackage());
                bundle.putBoolean("selectImageFormat", isImageFormatPackage());
                currentFragment.setArguments(bundle);
                break;
            case -2000:
                currentFragment = OtherAppsFragment.newInstance();
                break;
            case -1000:
                // showFeatured is consumed here, so only the first users-creations fragment since
                // onCreate gets true.
                currentFragment = UsersCreationsFragment.newInstance(showFeatured);
                showFeatured = false;
        }

        // Only the caller's groups are collapsed, and the appended fixed items are left alone.
        // Example: with dataListSize 3 and groupPosition 1, groups 0 and 2 collapse.
        for (int i = 0; i < dataListSize; i++) {
            if (i != groupPosition)
                drawerList.collapseGroup(i);
        }

        //maintain selected item on stacked menu
        drawerList.setItemChecked(groupPosition, true);

        // Free groups pass an empty title, which setTitle turns into the logo.
        if (((GroupItem) dataList.get(groupPosition)).isFree()) {
            setTitle("");
        }
        else {
            setTitle(((GroupItem) dataList.get(groupPosition)).getTitle());
        }

        // On tablets the locked drawer stays open after a selection.
        if (!drawerLocked) {
            drawerLayout.closeDrawers();
        }

        getSupportFragmentManager().beginTransaction()
                .replace(ResourceIds.content_frame, currentFragment).commit();
    }

    /**
     * True when the package name begins with one of three fixed prefixes; the result reaches the
     * settings fragment as OfflineMode.
     */
    private boolean isOfflineModePackage(){
        return getPackageName().startsWith("com.photomontager") 
                || getPackageName().startsWith("com.photofacer") 
                    || getPackageName().startsWith("com.obvotra.pixanimator");
    }

    /**
     * The same test against four prefixes; the result reaches the settings fragment as
     * selectImageFormat.
     */
    private boolean isImageFormatPackage(){
        return getPackageName().startsWith("com.photomontager")
            || getPackageName().startsWith("com.photofacer")
                || getPackageName().startsWith("com.paintle")
                    || getPackageName().startsWith("com.superbanner");
    }

    /**
     * Returns one string per id in the same order. A lookup that throws IndexOutOfBoundsException
     * is logged and leaves an empty string in that slot, so a returned array always has ids.length
     * entries.
     */
    public static String[] getStrings(Context context, int[] ids){
        String[] childTitles = new String[ids.length];
        for (int i = 0; i < ids.length; i++) {
            try {
                childTitles[i] = context.getString(ids[i]);
            }
            catch (IndexOutOfBoundsException e){
                Utils.logErrorWithThrowable("MainActivity", "Internal out of bounds", e);
                childTitles[i] = "";
            }
        }
        return childTitles;
    }

    /**
     * Builds a group whose children take their key, label and icon from the same index of the
     * three arrays, with no tag; groupKey is passed as both the first and the last constructor
     * argument. Mismatched lengths are logged and yield null, so callers must handle a null group.
     */
    protected GroupItem buildCategory(int[] stringIds, String[] keys, int[] iconIds, 
                    String groupKey, int groupIconId, int groupIndex){
        GroupItem categoryItems = null;

        if (stringIds.length != keys.length 
                || stringIds.length != iconIds.length) {
            Utils.logError("MainActivity", "Inconsistent array lenght");
        }
        else {
            ArrayList<ChildItem> items = new ArrayList<ChildItem>();
            for (int i = 0; i < stringIds.length; i++) {
                ChildItem item = new ChildItem(keys[i]);
                item.setLabel(getString(stringIds[i]));
                item.setIconRes(iconIds[i]);
                item.setTag(null);

                items.add(item);
            }
            categoryItems = new GroupItem(groupKey, groupIconId, 
                    items, groupIndex, groupKey);
        }

        return categoryItems;
    }

    protected void showAppRateDialog() {
        AppRater appRater = new AppRater();
        appRater.prompt(this, getString(StringResources.app_name),
                getString(StringResources.package_name));
    }

    /**
     * Also decides whether ads are set up and, by default, whether isHdEnabled is true.
     */
    protected abstract boolean isFullVersion();

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Utils.logDebug("main", "MainActivity request code " + requestCode
                + " result " + resultCode + " currentFragment "
                + currentFragment);

        // The fragment sees the result before the activity's own handling.
        if (currentFragment != null)
            currentFragment.onActivityResult(requestCode, resultCode, data);

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        Utils.logDebug("MainActivity", "save instance child " + childPos + " group " + groupPos);

        // Read back in setupDrawer when the activity is re-created.
        outState.putInt("childPos", childPos);
        outState.putInt("groupPos", groupPos);
    }

    @Override
    public void onBackPressed() {
        // When the drawer is locked or shut, the fragment gets the first chance to consume back;
        // after that a non-home group returns to home, and the default back runs only at home or
        // when isHomeOnBack is false. An open phone drawer is just closed.
        if (drawerLocked || !drawerLayout.isDrawerOpen(drawerList)) {
            if (currentFragment != null) {
                if (currentFragment.handleBackPressed(dataList)) {
                    return;
                }

                if (isHomeOnBack() && !isAtHomeGroup()) {
                    beginHomeTransaction();
                    return;
                }
            }
            super.onBackPressed();
        } else {
            drawerLayout.closeDrawers();
        }
    }

    /**
     * Subclasses can return false so that back leaves from any group.
     */
    protected boolean isHomeOnBack() {
        return true;
    }

    /**
     * The home fragment is set up during this call, and the effect id is delivered on a later pass
     * of the main loop.
     */
    public void showEffectById(String effectId) {
        Utils.logDebug("MainActivity", "performParserHomeFragment effid: " + effectId);
        beginHomeTransaction();
        new Handler().post(new FragmentParserRunnable(this, effectId));
    }

    protected abstract BaseFragment createHomeFragment();

    /**
     * call to tell the home fragment to return to the initial state
     */
    public void beginHomeTransaction() {
        Utils.logDebug("MainActivity", "beginHomeTransaction IN");

        // A new home fragment is created on each call, so home comes back in its initial state.
        currentFragment = createHomeFragment();
        currentGroup = getHomeGroupIndex();
        getSupportFragmentManager().beginTransaction()
                    .replace(ResourceIds.content_frame, currentFragment).commit();

        drawerList.setItemChecked(currentGroup, true);

        // A free home group shows the logo; otherwise the home group's title is shown.
        if (((GroupItem) dataList.get(getHomeGroupIndex())).isFree()) {
            setTitle("");
        }
        else {
            setTitle(((GroupItem) dataList.get(currentGroup)).getTitle());
        }

        if (!drawerLocked) {
            drawerLayout.closeDrawer(drawerList);
        }
 
        Utils.logDebug("MainActivity", "beginHomeTransaction EXIT");
    }

    private boolean isAtHomeGroup() {
        return currentGroup == getHomeGroupIndex();
    }

    public void setDialog(Dialog dialog){
        this.dialog = dialog;
    }

    /**
     * The flag becomes true on a later pass of the main loop, not during this call.
     */
    public void markDelayedReady(){
        new Handler().post(new DrawerReadyRunnable(this));
    }

    /**
     * Defaults to the full-version flag; subclasses can override it.
     */
    protected boolean isHdEnabled(){
        return isFullVersion();
    }

    protected boolean isAppSubscribed() {
        return false;
    }

    /**
     * Rebuilds the favourites group in the adapter, then refreshes and redraws the list.
     */
    @Override
    public void onDone2() {
        drawerAdapter.refreshFavoritesGroup(drawerList);
        drawerAdapter.notifyDataSetChanged();
        drawerList.invalidate();
    }

    /**
     * This and the following process callbacks are forwarded to currentFragment unchanged.
     */
    @Override
    public void onProgress(boolean processing, int progress) {
        currentFragment.onProgress(processing, progress);
    }

    @Override
    public void onStartProcess() {
        currentFragment.onStartProcess();
    }

    @Override
    public void onDone(String desc, String url) {
        currentFragment.onDone(desc, url);
    }

    @Override
    public void onError(int error, String desc) {
        currentFragment.onError(error, desc);
    }

    @Override
    public void onUploaded(String url, int progress) {
        currentFragment.onUploaded(url, progress);
    }

    @Override
    public void onCreateProcess(boolean create) {
        currentFragment.onCreateProcess(create);
    }

    @Override
    public void onCancel() {
        currentFragment.onCancel();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * load the event counts for api calls
     */
    final void loadEventCounts(Context context) {
                // Runs on the EventCountsRunnable thread. The response is a JSON object whose data
                // array holds id and count pairs, and each usable pair is stored as an int under
                // id + "_count". Example: data [{"id":"abc","count":"12"}] stores abc_count = 12.
                DataStore store = new DataStore(context);
                String response = store.getValue(AppConfig.countJsonUrl
                        + Utils.getAppNameLowercase(getPackageName()), Long.valueOf(0L));

                Utils.logDebug("MainActivity", "response: " + response);

                // A null or empty response writes nothing.
                if (response != null && !response.equals("")) {
                    try {
                        JSONObject json = Utils.parseJsonOrThrow(response);
                        JSONArray data = json.getJSONArray("data");

                        if (data == null) {
                            Utils.logError("MainActivity", "Error getting data xml");
                        } else {
                            SharedPreferences prefs =
                                    PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
                            SharedPreferences.Editor editorPrefs = prefs.edit();

                            for (int i = 0; i < data.length(); i++) {
                                try {
                                    String id = Utils.getStringOrDefault(data.getJSONObject(i), "id", "");
                                    String count = Utils.getStringOrDefault(data.getJSONObject(i), "count", "");
                                    // Entries with an empty id or the id "all" are not stored.
                                    if (!id.equals("") && !id.equals("all")) {
                                        // A count that is not a number throws
                                        // NumberFormatException; that entry is skipped and the
                                        // other counts are still committed.
                                        editorPrefs.putInt(id + "_count", Integer.parseInt(count));
                                        Utils.logDebug("MainActivity", id + ": " + count);
                                    }
                                }
                                catch (JSONException e){
                                    Utils.logException(e);
                                }
                                catch (NumberFormatException e){
                                    Utils.logException(e);
                                }
                            }
                            // All stored counts are committed together after the loop, so a bad
                            // entry does not stop the others.
                            editorPrefs.commit();
                        }
                    }
                    catch (Exception e){
                        // A failure on the whole response, including a missing data array, is
                        // logged and nothing is written.
                        Utils.logException(e);
                    }
                }
    }
}
