/*
 * Feeds the creations grid from JSON pages on the assets server. Showing the last cell calls
 * loadNextPage, which starts a thread running loader; that PageLoader holds lock, calls fetchPage
 * and hands each parsed item to addOnMainThread, so loaded items are added on the UI thread. page
 * and hasMore hold the paging state and reset() rewinds them, while obtain keeps one shared
 * instance.
 */
package com.obvotra.components.featured;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvotra.components.DrawableRes;
import com.obvotra.components.LayoutRes;
import com.obvotra.components.ResourceIds;
import com.obvotra.components.StringResources;
import com.obvotra.components.dialog.CardDialog;
import com.obvotra.components.image.GlideHelper;
import com.obvotra.components.network.DataStore;
import com.obvotra.components.network.ServerResolver;
import com.obvotra.components.util.Utils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Adapter for creations submitted by the users
 *
 */
public class CreationsAdapter extends BaseAdapter {
	/**
	 * Run by AddCreationRunnable after each added item; loadNextPage clears it and
	 * loadWithCallback sets it.
	 */
	Runnable itemAddedCallback = null;
	/**
	 * Run by PageLoader on the UI thread when the list is still empty after a load.
	 */
	Runnable noMoreCallback = null;
	Context context;
	public List<CreationItem> creations;
	private LayoutInflater inflater;
	/**
	 * Next page to request, starting at 1; fetchPage advances it after every request, even one
	 * that returns nothing.
	 */
	private int page = 1;
	/**
	 * PageLoader clears this when a page yields no items; after that, loads fetch nothing until
	 * reset.
	 */
	boolean hasMore = true;
	private int thumbSize;
	private int columnWidth;
	/**
	 * PageLoader holds this for a whole fetch, so overlapping load threads request pages one at a
	 * time and never the same page twice.
	 */
	protected Object lock = new Object();
	Runnable loader = new PageLoader(this);

	private static CreationsAdapter instance = null;
	
	/**
	 * context must be an Activity, because addOnMainThread, the CardDialog in getView and
	 * PageLoader all cast it.
	 */
	public CreationsAdapter(Context context, Runnable noMoreCallback) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		creations = new LinkedList<CreationItem>();
		SharedPreferences sharedPreferences = PreferenceManager
	            .getDefaultSharedPreferences(this.context.getApplicationContext());
		thumbSize = Utils.getThumbSizeFromPrefs(this.context, sharedPreferences, "thumbSize");
		columnWidth = Utils.dpToPx(this.context, thumbSize);
		this.noMoreCallback = noMoreCallback;
	}
	
	/**
	 * Get the adapter instance
	 * 
	 * @param c the context
	 * @param noMoreCallback the runnable to run when no creations could be loaded
	 * @param resetInstance true if a new adapter instance shall be created
	 * @return the adapter instance
	 */
    public static CreationsAdapter obtain(Activity c, Runnable noMoreCallback,boolean resetInstance){
    	// On a first or resetting call a new adapter replaces the shared one; otherwise c and
    	// noMoreCallback are ignored and the existing adapter keeps its old context and callback.
    	if (instance==null || resetInstance)
    		instance = new CreationsAdapter(c, noMoreCallback);
    	return instance;
    }
    
	public void add(CreationItem item){
		this.creations.add(item);
	}
	
	public void reset(){
		this.page = 1;
		this.hasMore = true;
		this.creations = new LinkedList<CreationItem>();
	}

	@Override
	public int getCount() {
		return this.creations.size();
	}

	@Override
	public Object getItem(int position) {
		return getCreation(position);
	}

	public CreationItem getCreation(int position) {
		return this.creations.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("NewApi")
	public View getView(int position, View convertView, ViewGroup rt) {
		ViewHolder viewHolder;
		// Each bind of the last position starts a new load thread; PageLoader's lock and hasMore
		// keep these from overlapping or reading past the end.
		if(position >= this.getCount() - 1) {
			this.loadNextPage();
		}
		Utils.logDebug("ucAdapter", "thumbsize " + this.thumbSize);
		if (convertView == null) {
			Utils.logDebug("ucAdapter", "enters with thumbsize " + this.thumbSize);
			// Above 80 dp the frame keeps columnWidth but wraps its height, and the image is a
			// square 5 px smaller, e.g. 295 x 295 for a 300 px column; otherwise frame and image
			// are both columnWidth squares.
			if (this.thumbSize > 80){
				convertView = inflater.inflate(LayoutRes.creationgrid_md, rt, false);
				View frame = convertView.findViewById(ResourceIds.usercreations_frame);
				frame.setLayoutParams(new AbsListView.LayoutParams(this.columnWidth, AbsListView.LayoutParams.WRAP_CONTENT));
				View view = convertView.findViewById(ResourceIds.usercreations_image);
				view.setLayoutParams(new LinearLayout.LayoutParams(this.columnWidth - 5, this.columnWidth - 5));
			} else {
				convertView = inflater.inflate(LayoutRes.creationgrid, rt, false);
				View frame = convertView.findViewById(ResourceIds.usercreations_frame);
				frame.setLayoutParams(new AbsListView.LayoutParams(this.columnWidth, this.columnWidth));
				View view = convertView.findViewById(ResourceIds.usercreations_image);
				view.setLayoutParams(new FrameLayout.LayoutParams(this.columnWidth, this.columnWidth));
			}
			
			viewHolder = new ViewHolder(this);
			viewHolder.nameView = (TextView)convertView.findViewById(ResourceIds.usercreations_effName);
			viewHolder.imageView = (ImageView)convertView.findViewById(ResourceIds.usercreations_image);
			viewHolder.cardButton = (LinearLayout)convertView.findViewById(ResourceIds.usercreations_button_card);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		CreationItem item = creations.get(position);
		// Only layouts that contain the card button get the action menu, rebuilt on every bind
		// from the current item's author, comment count and optional effect.
		if (viewHolder.cardButton != null){
			List options = new ArrayList();
			options.add(new UserCreationsLinkAction(this, context.getString(StringResources.by) + " " + item.author, item));
			options.add(new CreationLinkAction(this, context.getString(StringResources.comments) + " " + item.comments, item));
			// if the creation has an effect associated with it, add the option of using it
			if(item.effectId != null && !item.effectId.equals("") && !item.effectId.equals("null")){
				options.add(new AppPageAction(this, context.getString(StringResources.use_effect), item));
			}
			CardDialog cardDialog = new CardDialog((Activity)context, options);
			viewHolder.cardButton.setOnClickListener(cardDialog);
		}
		
		// don't set the items name if the view is too small
		if (this.thumbSize > 80){
			try {
				viewHolder.nameView.setText(item.title);
			} catch (Exception e) {
				;
			}
		}
		// A preview of exactly "None" shows the bundled no_thumb image; any other value is loaded
		// as a URL with no_thumb as placeholder.
		if (item.preview.equals("None")) {
			GlideHelper.loadResourceThumb(convertView.getContext(), DrawableRes.no_thumb, viewHolder.imageView);
		} else {
			GlideHelper.loadImageUrlWithPlaceholder(convertView.getContext(), item.preview, viewHolder.imageView, DrawableRes.no_thumb);
		}
		return convertView;
	}


	/**
	 * Add the given creation to the adapter, on the app main thread
	 * 
	 * @param newItem the item to add
	 */
	void addOnMainThread(final CreationItem newItem) {
		((Activity)context).runOnUiThread(new AddCreationRunnable(this, newItem));
	}

	/**
	 * Fetches a page of items from the server
	 * @param context the context
	 * @return an array of items loaded
	 */
	CreationItem[] fetchPage(Context context) {
			DataStore dataStore = new DataStore(context);
			CreationItem[] items = null;

			//3 hours
			Long maxLastChecked = 10800000L;
			Utils.logInfo("getUsersCreations", "getting data xml page " + this.page);
			// Responses cached for up to three hours are reused; page N is requested as
			// /creations.json?page=N on the assets server.
			String xml = dataStore.fetchCached(ServerResolver.getAssetsServer(context) + "/creations.json?page=" + this.page, maxLastChecked);
			// The page number advances before the response is checked, so a failed or empty page
			// is not requested again by the next load.
			this.page++;
			if (xml == null || xml.equals("")) {
				return items;
			} else {
				try {
					JSONArray array = Utils.parseJsonArray(xml);
					// A null or empty array gives a zero-length result and a parsing exception
					// gives null; PageLoader treats both as the end of the data.
					if(array != null && array.length() != 0) {
						items = new CreationItem[array.length()];
						for (int i = 0; i<array.length(); i++) {
							try {
								// id, title, ext and url are required: if one is missing, the
								// JSONException is logged and that slot stays null. The other
								// fields come from optString.
								String creationId = array.getJSONObject(i).getString("id");
								String creationName = array.getJSONObject(i).getString("title");
								String creationType = array.getJSONObject(i).getString("ext");
								String imagePreviewUrl = array.getJSONObject(i).getString("url");
								String creationAuthor = array.getJSONObject(i).optString("author");
								String creationOtherInfo = array.getJSONObject(i).optString("other");
								String creationApp = array.getJSONObject(i).optString("app");
								String creationLink = array.getJSONObject(i).optString("link");
								String comments = array.getJSONObject(i).optString("comments");
								String userId = array.getJSONObject(i).optString("user_id");
								String appId = array.getJSONObject(i).optString("effid");
								// An id of exactly "none" also leaves its slot null.
								if(creationId == null || !creationId.equals("none")){
									items[i] = new CreationItem(context, creationId, creationName, creationAuthor, creationOtherInfo, creationApp, appId, creationLink, creationType, imagePreviewUrl, comments, userId, thumbSize);
								}
							} catch (JSONException e) {
								Utils.logException(e);
							}
						}         
					} else {
						Utils.logError("getUsersCreations", "Error getting data xml page " + (this.page - 1));
						items = new CreationItem[0];
					}
				} catch (Exception e) {
					Utils.logException(e);
					items = null;
				}
			}
			return items;
	}

	/**
	 * Loads the next page of items 
	 */
	public synchronized void loadNextPage() {
		this.itemAddedCallback = null;
		new Thread(loader).start();
	}

	/**
	 * Loads the next page of items, running the callback after each item is added
	 * @param newCallback the callback to run
	 */
	public synchronized void loadWithCallback(Runnable newCallback) {
		this.itemAddedCallback = newCallback;
		new Thread(loader).start();
	}

	/**
	 * Set the size of the items in the gridview
	 * @param size the new thumbnail size
	 */
	public void setThumbSize(int size){
		this.thumbSize = size;
		this.columnWidth = Utils.dpToPx(context, this.thumbSize);
	}

	/**
	 * Remove the static reference to the adapter, to allow the garbage collector to destroy it
	 */
	public void releaseInstance(){
		this.instance = null;
	}
}
