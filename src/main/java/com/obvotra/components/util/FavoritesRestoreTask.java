/*
 * Background task that rebuilds the stored favorites. It loads the JSON for each saved favorite ID
 * and drops any ID whose JSON cannot be fetched. It then writes the combined JSON, the remaining
 * ID list and their count to default SharedPreferences. The ID list is read in the constructor on
 * the calling thread, while the loop and the write run in doInBackground. Afterwards the cached
 * favorites in Favorites are cleared, and the callback runs on the UI thread of the Activity
 * passed as context.
 */
package com.obvotra.components.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FavoritesRestoreTask extends AsyncTask<String, Void, Void> {
	
	final JSONObject favoritesJson = new JSONObject();
	Context context;
	LinkedList favorites;
	String key;
	Runnable callback;
	
	public FavoritesRestoreTask(Context context, String key, Runnable callback) {
		Utils.logStub("Favorites", "AsyncRestoreFromArrayList");
		favorites = Favorites.getFavIdList(context);
		this.context = context;
		this.key = key;
		this.callback = callback;
	}
	
	@Override
	protected Void doInBackground(String... empty) {
		try {
			// Seeding "data" with an empty array makes each later accumulate call append to it, so
			// "data" is an array even with zero or one favorite.
			favoritesJson.accumulate("data", new JSONArray());
		} catch (JSONException e) {
			Utils.logException(e);
		}
		if(favorites != null) {
			for(int i = 0; i<favorites.size(); i++) {
				try {
					String fav_id = (String)favorites.get(i);
					JSONObject draw = Favorites.fetchFavJSON(fav_id, context, key);
					if(draw!=null && fav_id!=null && !fav_id.equals("")) {
						favoritesJson.accumulate("data", draw);
					} else {
						Favorites.showErrorToast(context);						
						// Invalid IDs are also removed from the list saved below, so
						// favoritesJSONP and favs_count cover only IDs that produced JSON.
						favorites.remove(i);
						// the next entry has moved into this position
						i--;
					}
				} catch (JSONException e) {
					Utils.logError("Favorites", "error parsing json array");
					Utils.logException(e);
				}
			}
		}
		
		// Saving state/data with a SharedPreferences.Editor, 
		// which you retrieve by calling edit() on your SharedPreferences object.
		SharedPreferences mySharedPref = PreferenceManager.getDefaultSharedPreferences(
				context.getApplicationContext());

		
		if (mySharedPref!=null) {
			SharedPreferences.Editor myPrefsEdit = mySharedPref.edit();
			if(myPrefsEdit!=null){
				if(favoritesJson!=null) {
					myPrefsEdit.putString("favoritesJSON", favoritesJson.toString());
					myPrefsEdit.putString("favoritesJSONP", Favorites.listToString(favorites));
					myPrefsEdit.putInt("favs_count", favorites.size());
					Utils.logStub("Favorites", favoritesJson.toString());
				} else {
					myPrefsEdit.putString("favoritesJSON", "{ \"data\":[ ] }");
					myPrefsEdit.putInt("favs_count", 0);
					myPrefsEdit.putString("favoritesJSONP", Favorites.listToString(favorites));
					Utils.logStub("Favorites", "{ \"data\":[ ] }");
				}
				// commit writes synchronously, and this code runs on the task's background thread.
				myPrefsEdit.commit();
				
				// Reset the cached favorites contents.
				Favorites.cachedFavArray = null;
				Favorites.cachedFavList = null;
			}
		}
		return null;
	}
	@Override
	protected void onPostExecute(Void v) {
		// The context must be an Activity, since it is cast to one to post the callback.
		super.onPostExecute(v);

		((Activity)context).runOnUiThread(callback);

	}
	

}
