/*
 * Shows a paged grid of texture banners read from the server. startLoading and loadNextPage each
 * start a thread that runs the single AdLoaderTask, which calls fetchBanners for the current page
 * and posts the results through postSimpleItem. When searching is set, fetchBanners builds its url
 * from the encoded query. resetAdapter swaps in an empty adapter before each new load, so earlier
 * results disappear.
 */
package com.obvotra.components.optionlist;

import android.content.Intent;
import android.os.Bundle;

import com.obvotra.components.DrawableRes;
import com.obvotra.components.StringResources;
import com.obvotra.components.grid.LazyMenuAbs;
import com.obvotra.components.model.ResourceItem;
import com.obvotra.components.network.DataStore;
import com.obvotra.components.network.ServerResolver;
import com.obvotra.components.util.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class TextureOptionListActivity extends BaseOptionListActivity {

	/**
	 * The next page to fetch, starting at 1; AdLoaderTask advances it after each non-empty page.
	 */
	int page;
	/**
	 * AdLoaderTask clears this when a page is empty or fails, which stops later loadNextPage runs.
	 */
	boolean loading;
	/**
	 * A single shared task, so its lock orders startLoading against a page fetch in progress.
	 */
	private Runnable loaderTask = new AdLoaderTask(this);

	/** {@inheritDoc} */
    @Override
    protected void onItemResult(ResourceItem option, int position, Intent data) {
	}

	/** {@inheritDoc} */
    @Override
    public void onEntryReady(OptionViewHolder optionViewHolder, ResourceItem resourceItem) {
	}

	/** {@inheritDoc} */
    @Override
    public String getScreenName() {
		return "OptionListTextures";
	}

	
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	// Sizes and the empty adapter are set before super.onCreate, because the base onCreate
    	// derives columnWidth from itemWidth and hands adapter to the grid; gridView is still null
    	// here, so the base resetAdapter does nothing.
    	setItemSize(100, 100);
    	setEmptyImageRes(DrawableRes.no_thumb);
    	resetAdapter();
    	super.onCreate(savedInstanceState);
    }

    /** {@inheritDoc} */
    @Override
    public void resetAdapter(){
    	Utils.logDebug("OptionListTexturesAbs", "clearAdapter " + searching);
    	String[] names = {};
        String[] ids = {};
        String[] urls = {};
        boolean[] enabledFlags = {};
    	setItems(getString(StringResources.texture), names, ids, urls, enabledFlags);
    	super.resetAdapter();
    }
    
    /** {@inheritDoc} */
    @Override
    public void startLoading(){
    	// Restarts from the first page and re-enables loading after a previous empty page stopped
    	// it. The reset takes the task's lock, so a page thread still running ends first.
    	synchronized (loaderTask) {
    		page = 1;
    		loading = true;
    	}
    	new Thread(loaderTask).start();
    }
    
    @Override
    public synchronized void loadNextPage(){
    	new Thread(loaderTask).start();
    }
    
    /**
     * Builds a preview url.
     *
     * @param id resource id
     * @return url
     */
    String buildPreviewUrl(String id) {
    	// An empty id gives the placeholder "None" instead of a url.
    	String previewurl = "None";
    	if(!id.equals(""))
    		previewurl = ServerResolver.getCdnServer(this) + "/cdn/images/photoscripter_previews/" + id + ".jpg";
    	return previewurl;
    }

    /**
     * Fetches the banners from server
     *
     * @param page page
     * @return list of banners, null if jSON failed
     */
    final Banner[] fetchBanners(int page){
    	Banner[] banners;
    	// 24 * 3600 * 1000 = 86,400,000 milliseconds, which is one day; it is passed to
    	// fetchCached.
    	Long days = 24 * 3600 * 1000L;
    	DataStore dataStore = new DataStore(getBaseContext());
    	String lang = Utils.getLocaleLanguage(this);

    	String urlstring = ServerResolver.getApiServer(this) + "/json/banner/" + page + "?lang=" + lang + "&new=";
    	if(searching){
    		String[] urlpieces = LazyMenuAbs.buildSearchUrl(this, query, "superbanner");
    		urlstring = urlpieces[0] + page + urlpieces[1];
    	}

    	String xmlstring = dataStore.fetchCached(urlstring, days);
    	try{
    		JSONObject xmlresponse = Utils.parseJsonOrThrow(xmlstring);
    		JSONArray xmlarray = xmlresponse.getJSONArray("data");
    		if (xmlarray == null || xmlarray.length() == 0){
    			Utils.logError("getTexture", "Error getting data xml");
    			banners = new Banner[0];
    		} else {

    			banners = new Banner[xmlarray.length()];

    			for (int i = 0; i < xmlarray.length(); i++){
    				try{
    					// While searching, entries whose app is not superbanner leave a null slot,
    					// which AdLoaderTask skips.
    					if(!searching || xmlarray.getJSONObject(i).optString("app").equals("superbanner")){
    						String title = xmlarray.getJSONObject(i).optString("title");
    						String id = xmlarray.getJSONObject(i).optString("effid");
    						boolean free = xmlarray.getJSONObject(i).optString("tag").equals("free");
    						banners[i] = new Banner(title, id, !free);
    					}
    				} catch(JSONException e){Utils.logException(e);}
    			}

    		}
    	} catch (Exception e ){
    		// Any parse failure, including a missing data array, yields null, and AdLoaderTask
    		// then stops loading.
    		banners = null;
    		Utils.logException(e);
    	}
    	return banners;
    }

}
