/*
 * Effect-browsing fragment built on LazyMenuAbs, where chosenCat picks the list: 0 and 1 are the
 * new free and paid lists, 2 a fixed tag, 3 a tag picked from a subcategory dialog, 4 favorites
 * and 5 search. clearData builds the list URL from the query, and parseResult turns each JSON
 * entry into an EffectOption or skips it. createDialog offers actions for a tapped item, and
 * handleResult either prompts for a subscription, launches another app's item or opens Adjust with
 * the chosen overlay. The subscribed flag controls ads, locked items and menu entries, and is
 * refreshed on resume and after request 127.
 */
package com.obvotra.pixanimator;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import com.obvotra.components.dialog.CardDialog;
import com.obvotra.components.grid.LazyMenuAbs;
import com.obvotra.components.grid.SettingsFragment;
import com.obvotra.components.activities.NavigationDrawerActivity;
import com.obvotra.components.model.EffectOption;
import com.obvotra.components.model.EffectType;
import com.obvotra.components.model.OptionItem;
import com.obvotra.components.network.JsonFetcher;
import com.obvotra.components.network.ServerResolver;
import com.obvotra.components.util.AdHelper;
import com.obvotra.components.util.AppConfig;
import com.obvotra.components.util.AppIconUtils;
import com.obvotra.components.util.Favorites;
import com.obvotra.components.util.Utils;

public class MainLazyFragment extends LazyMenuAbs {

    /**
     * Mirrors Subscription.isSubscribed; areAdsHidden returns it, so it decides ads, locked
     * effects and whether the unlock or resize menu item shows.
     */
    private boolean subscribed = false;
    private MenuItem searchItem;
    private SearchView searchView;
    private MenuItem favsItem;
    private MenuItem tagItem;
    /**
     * Set only in onCreate when chosenCat is 3; showTagDialog and refreshContent read its items
     * and need it non-null.
     */
    private EffectCategory subcategory = null;
    private VideoOptions videoOptions;
    /**
     * Single-effect fetcher whose onLoaded parses the JSON in effect-id mode and passes the item
     * to handleResult.
     */
    JsonFetcher loader;

    /**
     * The text field inside the search view, looked up in onCreateOptionsMenu;
     * AppendSearchRunnable writes into it.
     */
    SearchView.SearchAutoComplete searchText;
    /**
     * Id of the chosen tag, used as the tag parameter of the chosenCat 3 query.
     */
    String selectedTagId = null;
    /**
     * Position of the chosen tag; it preselects the dialog entry and picks the tag menu item's
     * title.
     */
    int selectedTagIndex = 0;
    /**
     * True only when the user setting and AppConfig.offlineSupported both allow it. It drops
     * online-only effects, adds &offline=true to list URLs and switches some overlays to
     * thumbnails.
     */
    private boolean offlineMode;
    /**
     * String resource of the subcategory name, used as the tag dialog title.
     */
    int categoryTitle;


    /**
     * Re-reads the subscription, clearing the ad view once subscribed, and redraws the favorites
     * list (chosenCat 4) before the base resume runs.
     */
    @Override
    public void onResume() {
        if(getActivity() != null) {
            subscribed = Subscription.isSubscribed(getActivity());
            if(subscribed)
                AdHelper.clearAdViewById(getActivity(), R.id.ad, googleAdView);
        }
        if(chosenCat == 4)
            updateScreen();

        super.onResume();
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // In landscape on API 11 and above the tag item also shows its text in the action bar;
        // otherwise it shows as an action without that flag.
        if (tagItem != null) {
            if (Utils.isLandscape(getActivity())&&(AppConfig.sdkVersion >= 11))
                MenuItemCompat.setShowAsAction(tagItem, MenuItemCompat.SHOW_AS_ACTION_ALWAYS | MenuItemCompat.SHOW_AS_ACTION_WITH_TEXT);
            else
                MenuItemCompat.setShowAsAction(tagItem, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
        }
    }


    /**
     * Shows a single-choice dialog of the subcategory's tags with selectedTagIndex preselected;
     * TagChoiceListener stores the pick and redraws. subcategory must be non-null here.
     */
    public void showTagDialog()
    {

        String[] list = NavigationDrawerActivity.getStrings(getActivity(),subcategory.getItemIds());

        final Object [] tags = subcategory.getItems().toArray() ;

        AlertDialog.Builder builder;
        // API 21 and above get the app's own alert dialog theme.
        if (AppConfig.sdkVersion >= 21){
            builder = new AlertDialog.Builder(getActivity(),R.style.Theme_Pixanimator_AlertDialogStyle);
        } else {
            builder = new AlertDialog.Builder(getActivity());
        }

        builder.setTitle(categoryTitle);
        builder.setIcon(R.drawable.menu_tag);
        builder.setSingleChoiceItems(list, selectedTagIndex, new TagChoiceListener(this,tags));

        builder.show();
    }

    public void onCreate(Bundle savedInstanceState) {
        Utils.logDebug("FragmentMainLazy", "onCreate");
        if(getActivity() != null)
            subscribed = Subscription.isSubscribed(getActivity());

        videoOptions = VideoOptions.getInstance(getActivity());

        super.onCreate(savedInstanceState);

        loader = new OnlineEffectCallback(this,getActivity());

        if(chosenCat == 3) {
            // The stored subcategory position is incremented before the lookup, so position 2
            // looks up id 3. The tag at selectedTagIndex, 0 on a new fragment, is selected and the
            // tag dialog opens at once.
            ++chosenSubcatPosition;
            subcategory = EffectCategories.findById(chosenSubcatPosition);
            Utils.logDebug("FragmentMainLazy", "selectedSubcat: "+subcategory+", chosenSubCatPosition: "+chosenSubcatPosition);
            if(subcategory != null) {
                categoryTitle = subcategory.nameRes;
                selectedTagId = Integer.toString(subcategory.getItems().get(selectedTagIndex).getId());
                showTagDialog();
            } else {
                Utils.logError("FragmentMainLazy", "Category is null");
            }
        }
        // Read after super.onCreate and loader setup; it applies to every later URL build and
        // parse.
        offlineMode = SettingsFragment.isOfflineMode(getActivity()) && AppConfig.offlineSupported;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Utils.logDebug("FragmentMainLazy", "onCreateView");
        View v = super.onCreateView(inflater, container, savedInstanceState);

        // Tapping the status bar opens DoneVideo, and its cancel control calls onCancel.
        videoStatusLayout.setOnClickListener(new OpenVideoListener(this));

        cancelVideoStatus.setOnClickListener(new CancelListener(this));

        return v;
    }


    // Prefixes the file name with "m" and swaps its extension for "jpg"
    public static String toThumbnailPath(String path){
        // For example, a/b/clip.png becomes a/b/mclip.jpg; a path with no slash is returned
        // unchanged.
        int pos = path.lastIndexOf('/');
        if(pos!=-1){
            path = path.substring(0,pos+1) + "m" +path.substring(pos+1);
            pos = path.lastIndexOf('.');
            if(pos != -1)
                path = path.substring(0,pos+1) + "jpg";
        }
        return path;
    }


    /**
     * Locked items (visible set) open the subscription prompt. Search results not fetched by id
     * (chosenCat 5, eff_id false) go to AppIconUtils. Every other item opens Adjust; eff_id is
     * true when the item came through the loader's single-effect fetch.
     */
    public void handleResult(OptionItem lao, boolean eff_id)
    {
        if(lao.visible)
            AmazonSubscriptionPrompt.showSubscriptionRequired(getActivity());
        else if(chosenCat == 5&&!eff_id)
        {
            AppIconUtils.launchAppIconOrSearch(lao.position,getActivity(), getSearchTitle(),
                    Integer.toString(lao.level),
                    loader);
        }
        else
        {
            Utils.logDebug("Selected", "selected effect " + Integer.toString(lao.level) + " name " + lao.path);
            Utils.logDebug("Selected", "isEffidParser: " + eff_id);
            if (getActivity() == null)
                return;

            Intent i = new Intent(getActivity().getBaseContext(), Adjust.class);

            // Quality and the effect's details are written into videoOptions before Adjust starts.
            videoOptions.updateQuality(getActivity());

            videoOptions.applyDaeInfo((EffectOption) lao, eff_id);

            String overlay_url = ((EffectOption)lao).tag;

            Utils.logDebug("FragmentMainLazy","lao.composition: "+((EffectOption)lao).iconUrl+", " +
                    "equal_overlay: "+(((EffectOption)lao).iconUrl).equals("overlay_first")+", " +
                    "offline_mode: "+offlineMode);

            // The overlay is the item's tag URL. It becomes its thumbnail path when iconUrl is
            // "no_overlay", or when it is "overlay_first" in offline mode; && binds tighter than
            // ||, so offline mode matters only for the second case.
            i.putExtra("chosenOverlay", (((EffectOption)lao).iconUrl).equals("no_overlay")||
                    (((EffectOption)lao).iconUrl).equals("overlay_first")&&offlineMode?
                    toThumbnailPath(overlay_url):overlay_url);

            i.putExtra("offline_mode", offlineMode);

            // The activity's own extras are copied onto the intent as well, and request code 123
            // matches the case handled in onActivityResult.
            i.putExtras(getActivity().getIntent());

            getActivity().startActivityForResult(i, 123);
        }
    }


    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        Utils.logDebug("FragmentMainLazy", "onCreateOptionsMenu");

        inflater.inflate(R.menu.fml_menu,menu);

        // Without a subscription the resize item is hidden and the unlock item shown in its place.
        if(!areAdsHidden()) {
            menu.findItem(R.id.change_size).setVisible(false);
            menu.findItem(R.id.unlock_icon).setVisible(true);
        }
        favsItem = menu.findItem(R.id.menu_favs);
        tagItem = menu.findItem(R.id.select_tag);
        searchItem = menu.findItem(R.id.action_search);
        searchView = (SearchView)
                MenuItemCompat.getActionView(searchItem);

        // The search_button view is passed to setupSearchView as closeButton, along with the text
        // field, plate and item, in mode 5.
        ImageView closeButton = (ImageView) searchView.findViewById(R.id.search_button);
        searchText = (SearchView.SearchAutoComplete)searchView.findViewById(R.id.search_src_text);

        View searchPlate = searchView.findViewById(R.id.search_plate);
        setupSearchView(searchView,closeButton,searchText,searchPlate,searchItem,5);

        // refreshContent runs only after favsItem and tagItem are assigned, because it skips them
        // while they are null.
        refreshContent();
        super.onCreateOptionsMenu(menu, inflater);
    }


    public boolean onOptionsItemSelected(MenuItem item) {
        Utils.logDebug("onOptionsItemSelected", "fragment");

        boolean ret = true;
        // The favorites backup, restore and clear dialogs get updateViewsRunnable; any id not
        // listed here falls through to the base class.
        switch (item.getItemId()) {
            case R.id.save_favs:
                Favorites.showBackupDialog(getActivity(), getSearchTitle(), updateViewsRunnable, swipeRefreshLayout, R.style.Theme_Pixanimator_AlertDialogStyle);
                break;
            case R.id.restore_favs:
                Favorites.showRestoreDialog(getActivity(), getSearchTitle(), updateViewsRunnable, swipeRefreshLayout, R.style.Theme_Pixanimator_AlertDialogStyle);
                break;
            case R.id.clear_favs:
                Favorites.showClearDialog(getActivity(), getSearchTitle(), updateViewsRunnable, R.style.Theme_Pixanimator_AlertDialogStyle);
                break;
            case R.id.select_tag:
                showTagDialog();
                break;
            case R.id.unlock_icon:
                Intent i = new Intent(getActivity(),Subscription.class);
                getActivity().startActivity(i);
                break;
            case R.id.change_size:
                changeThumbSize(0);
                break;
            default:
                ret = super.onOptionsItemSelected(item);
                break;
        }
        return ret;
    }


    /**
     * Shows the favorites item only for chosenCat 4 and the tag item only for chosenCat 3, titled
     * with the selected tag's name.
     */
    @SuppressLint("NewApi")
    public void refreshContent() {
        Utils.logDebug("FragmentMainLazy", "updateMenu");

        if(favsItem != null) {
            if (chosenCat == 4)
                favsItem.setVisible(true);
            else
                favsItem.setVisible(false);
        }
        if(tagItem != null) {
            if(chosenCat == 3)
            {
                tagItem.setVisible(true);
                tagItem.setTitle(getString(subcategory.getItems().get(selectedTagIndex).getNameRes()));
                // Requires an attached activity and API 11 or above; landscape adds the text flag
                // as in onConfigurationChanged.
                if(getActivity () != null&&AppConfig.sdkVersion >= 11)
                    if(Utils.isLandscape(getActivity()))
                        MenuItemCompat.setShowAsAction(tagItem, MenuItemCompat.SHOW_AS_ACTION_ALWAYS | MenuItemCompat.SHOW_AS_ACTION_WITH_TEXT);
                    else
                        MenuItemCompat.setShowAsAction(tagItem, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);

            }
            else
                tagItem.setVisible(false);
        }
    }


    // Cache lifetime: none when loading more, one hour for the "new" lists, one day otherwise
    protected void loadFirstPage() {
        // The new lists (cases 0 and 1) get 3,600,000 ms and every other category gets 86,400,000
        // ms.
        if(loadMore)
            ttl = 0L;
        else
        switch (chosenCat) {
            case 0:
            case 1:
                ttl = 60*60*1000L;
                break;
            default:
                ttl = 60*60*24*1000L;
                break;
        }
    }


    /**
     * Sets query for the server-backed lists only; chosenCat 4 and 5 leave query as it was.
     */
    private void buildQuery()
    {
        switch(chosenCat)
        {
            case 0:
                query="?cat=new&onlyfree=true";
                break;
            case 1:
                query="?cat=new&onlynonfree=true";
                break;
            case 2:
                query="?tag=50";
                break;
            case 3:
                // For example, tag id 17 gives ?tag=17.
                query="?tag="+selectedTagId;
                break;
		   
        }
    }


    /**
     * Recomputes baseUrl and urlSuffix for the current category. Favorites use the literal
     * "Favorites", search delegates to buildSearchUrl with the query, and other lists use the API
     * server's /json/pixanimator/ path. Without an attached activity, nothing changes.
     */
    protected void clearData()
    {
        if(getActivity() == null)
            return;

        buildQuery();

        String lang = Utils.getLocaleLanguage(getActivity());

		if(chosenCat==4)
		{
			baseUrl="Favorites";
			urlSuffix="";			
		}
		else if(chosenCat==5)
		{
			String[] ret = buildSearchUrl(getActivity(), query,"pixanimator");
			baseUrl=ret[0];
			urlSuffix=ret[1];
		}
		else
        {
            String debug="";
            // In debug mode the new lists go to port 4000 of the API server and add &debug=true.
            if(AppConfig.debugMode && (chosenCat==0 || chosenCat==1)){
                baseUrl = ServerResolver.getApiServer(getActivity())+":4000/json/pixanimator/";
                debug="&debug=true";
            }
            else
                baseUrl = ServerResolver.getApiServer(getActivity()) + "/json/pixanimator/";

            String offline = "";
            if(offlineMode)
                offline = "&offline=true";

            // For chosenCat 2 with language en and nothing else set, this gives
            // ?tag=50&lang=en&nouser=yes.
            urlSuffix=query+"&lang="+lang+"&nouser=yes"+debug+offline;
        }
    }


    /**
     * Turns one JSON entry into an EffectOption, or returns null to skip it. An entry is skipped
     * when effid is 0 or missing, when frames is 0 outside search, when an online-only kind
     * appears in offline mode, or when effid or frames is not an integer.
     */
    public OptionItem parseResult(JSONObject obj, boolean eff_id)
    {
        Utils.logDebug("FragmentMainLazy", "Before FRAMES");
        try {
            int effid = Integer.parseInt(obj.getString("effid"));
            // frames defaults to "0", so entries without it are dropped from every list except
            // search.
            int frames = Integer.parseInt(obj.optString("frames","0"));

            if (effid == 0 || (frames == 0 && chosenCat != 5)) {
                Utils.logDebug("FragmentMainLazy", "In If");
                return null;
            }else
            {
			
                String title = obj.optString("title");
                String noframes = obj.optString("noframes");
                String composition = obj.optString("composition");
                String icon_url = ServerResolver.getCdnServer(getActivity()) + "/cdn/images/pa_previews/" + effid + ".png";
                String audio_id = obj.optString("audio_id");
				
				Utils.logDebug("FragmentMainLazy", "Before Kind");

                // Online-only effects are skipped in offline mode
                if((obj.optString("kind").equals("blender_online") || obj.optString("kind").equals("video_texture_mask")) && offlineMode){
                    return null;
                }

                // Any kind other than "blender" is treated as a video texture.
                EffectType kind = ( (obj.optString("kind").equals("blender")) ? EffectType.BLENDER : EffectType.VIDEO_TEXTURE );
				
				Utils.logDebug("FragmentMainLazy", "Pass Kind");
				
                boolean visible=false;
                int app_icon=0;
                String app="pixanimator";
                String preview;
				String offset="";

                // app keeps its "pixanimator" default when the field is missing.
                try {
                    app = obj.getString("app");
                }catch (JSONException e){}

                // Own-app effects are locked (visible true) unless subscribed or their tag
                // contains "free". Effects of other apps get that app's icon and are never locked.
                if(app.equals("pixanimator")){
                    if(!areAdsHidden())
                        visible=!obj.optString("tag").toLowerCase(Locale.US).contains("free");
                }else{
                    try {
                        app_icon = AppIconUtils.iconForAppName(app);
                    } catch (Exception e) {
                        Utils.logException(e);
                    }
                }
				

				
                try {
                    offset = AppIconUtils.previewFolderForApp(getActivity(), app);
                }catch(Exception e)
                {
					Utils.logException(e);
				}
                // Locked items use the "_locked" preview variant.
                if(visible)
                    preview = AppIconUtils.buildPreviewPath(app, offset, Integer.toString(effid),"_locked");
                else
                    preview = AppIconUtils.buildPreviewPath(app, offset, Integer.toString(effid), "");

                OptionItem lao = new EffectOption(app_icon,effid, title, "", preview, visible, false, noframes, composition,
                        icon_url, audio_id, frames, kind);
				
				 return lao;
            }
        }catch(NumberFormatException  | JSONException ex)
        {
            return null;
        }

       
    }


    /**
     * Request 123 copies the returned extras, plus chosenCat and subscribed, into the activity's
     * intent on success. Request 127 re-reads the subscription and redraws once subscribed.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Utils.logDebug("FragmentMainLazy", "request code " + requestCode + " result " + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 123:
                if (resultCode == Activity.RESULT_OK) {

                    data.putExtra("chosenCat", chosenCat);
                    data.putExtra("subscribed", subscribed);

                    getActivity().getIntent().putExtras(data);
                }
                break;

            case 127:
                subscribed = Subscription.isSubscribed(getActivity());
                if(subscribed)
                    updateScreen();
                break;
        }
    }


    @Override
    public void prepareMenu(Menu menu, boolean visible) {
        // While the drawer is open, the fragment's items are hidden and search is collapsed;
        // refreshContent restores them when it closes.
        if(!visible)
        {
            menu.findItem(R.id.menu_favs).setVisible(false);
            menu.findItem(R.id.select_tag).setVisible(false);

            if(areAdsHidden())
                menu.findItem(R.id.change_size).setVisible(false);
            else
                menu.findItem(R.id.unlock_icon).setVisible(false);

            menu.findItem(R.id.action_search).setVisible(false);
            MenuItemCompat.collapseActionView(menu.findItem(R.id.action_search));
        }else
        {
            menu.findItem(R.id.action_search).setVisible(true);

            if(areAdsHidden())
                menu.findItem(R.id.change_size).setVisible(true);
            else
                menu.findItem(R.id.unlock_icon).setVisible(true);

            // Search stays expanded on the search list, or when the activity was opened with a
            // search intent and started is set.
            if(chosenCat==5||(Utils.isSearchIntent(getActivity().getIntent())&&started))
                MenuItemCompat.expandActionView(menu.findItem(R.id.action_search));

            refreshContent();
        }
    }


    @Override
    public boolean areAdsHidden()
    {
        return subscribed;
    }

    /**
     * Only the favorites list reports the empty state.
     */
    @Override
    protected Boolean isEmptyState() {
        return chosenCat == 4;
    }


    /**
     * Posting to the grid defers the append and submit to the view's message queue instead of
     * running them inside the caller.
     */
    protected void search(String text) {
        gridView.post(new AppendSearchRunnable(this,text));
    }


    @Override
    protected void showLoadingState()
    {
        Utils.logDebug("StartingFromWeb", "Entro");
        Utils.handleOutsideIntent(getActivity(), getActivity().getIntent(),
                getSearchTitle(), loader);
    }


    /**
     * When launched with a shared stream, stores a local path as chosenPhoto. It tries a cached
     * copy first and falls back to the URI's file path when copying returns an empty string.
     */
    @Override
    protected void showEmptyState()
    {
        Activity activity = getActivity();
        Uri uri = (Uri)activity.getIntent().getParcelableExtra(Intent.EXTRA_STREAM);
        Utils.logInfo("FROMOUTSIDE", "imageUri " + uri);
        if(uri!=null){
            String image =Utils.copyRemoteImageToCache(activity,uri);
            if(image.equals(""))
                image =Utils.getFilePathFromUri(activity,uri);
            activity.getIntent().putExtra("chosenPhoto",image);
            Utils.logInfo("FROMOUTSIDE", "chosenPhoto " + image);
        }
    }


    /**
     * If the launching intent carries non-empty url and prefix extras, opens DoneVideo with them
     * on a new, cleared task.
     */
    @Override
    protected void showErrorState()
    {
        Bundle b= getActivity().getIntent().getExtras();

        String url = "";
        String prefix = "";

        if(b!=null)
        {
            url = b.getString("url");
            prefix = b.getString("prefix");

            if(url!=null&&prefix!=null&&!prefix.equals("")&&!url.equals(""))
            {
                Intent intent = new Intent(getActivity(), DoneVideo.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("url", url);

                // The prefix is wrapped, so abc becomes 0_abc_0.
                intent.putExtra("prefix", "0_" + prefix + "_0");
                getActivity().startActivity(intent);
            }
        }
        Utils.logDebug("FragmentMainLazy", b+"");
        Utils.logDebug("FragmentMainLazy","!"+ url+"!  !"+ prefix+"!");
    }

    /**
     * Ad ids are filled in only while ads are shown.
     */
    protected void prepareAdSettings()
    {
        if(!areAdsHidden())
        {
            Utils.logDebug("FragmentMainLazy","SETS ADD IDS");
            adIdGoogle="YOUR_ADMOB_AD_UNIT_ID_1";
            adIdAmazon="YOUR_ADMOB_AD_UNIT_ID_2";
            amazonKey="YOUR_AMAZON_APP_KEY";
        }
    }

    @Override
    protected boolean usesOnlineSource() {
        return false;
    }


    /**
     * Builds the card dialog for a tapped item with use, related, favorite toggle and preview
     * actions. Returns null when no activity is attached.
     */
    @Override
    public Dialog createDialog(OptionItem lao){
        if(getActivity() != null) {

            List options = new ArrayList<>();

            options.add(new ItemSelectAction(this, getString(R.string.use_effect), lao));
            options.add(new ItemShareAction(this, getString(R.string.related_effects), lao));

            // The favorite entry is left out for locked items while unsubscribed, except on the
            // favorites list. Otherwise its label follows the item's current favorite state.
            if(!this.areAdsHidden() && lao.visible && this.chosenCat != 4 );
            else if(Favorites.isFavorite(Integer.toString(lao.level), getActivity())) {
                options.add(new FavoriteItem(this, getString(R.string.remove_favorite), lao));
            } else {
                options.add(new FavoriteItem(this, getString(R.string.add_favorite), lao));
            }


            options.add(new ItemInfoAction(this, getString(R.string.preview), lao));

            return new CardDialog(getActivity(), options);
        }
        return null;
    }

    @Override
    public Boolean isSearchList() {
        return chosenCat == 5;
    }

    public void onMessage(Context context, String url)
    {
        Utils.loadUrlWithLanguage(context,getSearchTitle(),url,loader);
    }


    @Override
    protected String getSearchTitle() {
        return AppConfig.pixanimatorJsonUrl;
    }

    @Override
    public void reset() {
        MenuItemCompat.collapseActionView(searchItem);

    }

    /**
     * Ad pause here and resume in restoreState happen only while ads are shown.
     */
    @Override
    public void saveState()
    {
        if(!areAdsHidden())
            AdHelper.pauseAdView(googleAdView);
    }

    @Override
    public void restoreState()
    {
        if(!areAdsHidden())
            AdHelper.resumeAdView(googleAdView);
    }

}
