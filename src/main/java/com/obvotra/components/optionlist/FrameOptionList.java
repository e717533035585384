/*
 * Activity that lists frames page by page from a server feed, each with a preview image from the
 * CDN. startLoading resets to page 1 and starts a background FrameLoadTask, and loadNextPage
 * starts another one. The task reads and updates pageIndex and loading while holding the
 * activity's monitor, and startLoading takes the same monitor. So a restart waits for a page in
 * progress, and page loads run one at a time.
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

public abstract class FrameOptionList extends BaseOptionListActivity {

	/**
	 * Next page to fetch: startLoading resets it to 1, and the load task adds one after each
	 * non-empty page.
	 */
	int pageIndex;
	/**
	 * The load task clears this once a page comes back empty or fails. After that, later page
	 * loads do nothing until startLoading sets it again.
	 */
	boolean loading;

	Runnable loadTask = new FrameLoadTask(this);
	Runnable refreshTask = new FrameRefreshTask(this);

	//lets the load task reach the private preview url builder
	static String previewUrlOf(FrameOptionList list, String effid) {
		return list.getPreviewUrl(effid);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setItemSize(100, 100);
		setEmptyImageRes(DrawableRes.no_thumb);

		resetAdapter();

		super.onCreate(savedInstanceState);
	}

	@Override
	public void resetAdapter() {
		// Frames start with no items, and the load task adds them as pages arrive.
		String ids[] = {};
		String previews[] = {};
		String effids[] = {};
		boolean locked[] = {};

		setItems(getString(StringResources.chooseframe), ids, effids, previews, locked);

		super.resetAdapter();
	}

	//get the url of the preview, based on the id provided
	private String getPreviewUrl(String effid) {
		String prefix = "";
    	// Wider displays get the md_ variant: with effid 12 and a display width of 480, the URL
    	// ends in /cdn/images/pa_frame_previews/md_12.jpg.
    	if (Utils.getDisplayWidth(getWindowManager().getDefaultDisplay()) > 400) {
    		prefix = "md_";
    	}

		// An empty id gives the literal "None" rather than a URL.
		return !effid.equals("") ? ServerResolver.getCdnServer(this) + "/cdn/images/pa_frame_previews/" 
				+ prefix + effid + ".jpg" : "None";
	}


	//get the frames from the page n, as an array of FrameItem
	final FrameItem[] loadFrames(int page) {
		// 24 * 3600 * 1000 = 86,400,000 ms, so a fetched page is reused from the cache for up to
		// one day.
		Long cacheTime = (long) 24 * 3600 * 1000;

		DataStore ds = new DataStore(getBaseContext());

		String xml = ServerResolver.getApiServer(this) + "/json/pixanimator_frames/" + page;

		if (searching) {
			String searchParts[] = LazyMenuAbs.buildSearchUrl(this, query, "frames");

			// The page number goes between the two parts that the search builder returns.
			xml = searchParts[0] + page + searchParts[1];
		}

		String response = ds.fetch(xml, cacheTime);

		FrameItem frameArray[] = null;

		try {
			JSONArray jArray = Utils.parseJsonOrThrow(response).getJSONArray("data");

			if(jArray != null && jArray.length() != 0) 
				frameArray = new FrameItem[jArray.length()];
			else{
				Utils.logError("getFrame", "Error getting data xml");
				frameArray = new FrameItem[]{};
			}

			for (int i = 0; i < jArray.length(); i++) {
				try {
					// When searching, entries whose app is not frames leave a null slot, which the
					// load task skips.
					if (!searching || jArray.getJSONObject(i).optString("app").equals("frames")) {
						String title = jArray.getJSONObject(i).optString("title");
						String effid = jArray.getJSONObject(i).optString("effid");

						FrameItem itemTmp = new FrameItem(title, effid);
						frameArray[i] = itemTmp;
					}

				}
				catch (JSONException ex) {
					Utils.logException(ex);
				}
			} 
		}
		catch (Exception e) {
			// Any failure, including an unparseable response, returns null, which the load task
			// treats like an empty page and stops loading.
			Utils.logException(e);

			//JSON URL had an error, return null to notify
			return null;
		}

		return frameArray;
	}

	@Override
	public synchronized void startLoading() {
		// Restarting always goes back to page 1 and re-enables loading, under the lock that
		// FrameLoadTask holds while it loads a page.
		pageIndex = 1;
		loading = true;
		new Thread(loadTask).start();
	}


	@Override
	public void loadNextPage() {
		new Thread(loadTask).start();
	}


	@Override
	protected void onItemResult(ResourceItem tappedItem, int index, Intent i) {}


	@Override
	public void onEntryReady(OptionViewHolder holder, ResourceItem entry) {
	}

	@Override
	public String getScreenName() {
		return "OptionListFrames";
	}

}
